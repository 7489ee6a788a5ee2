package com.iu.ijobs;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {
	
		// server registration url
		static final String SERVER_URL = "http://www.jobboard.example/jobsapps/register.php";
	
		//  Google project id
		//just create your google projetc and put it id here
		static final String SENDER_ID = "YOUR_SENDER_ID";
	
		//  tag used on log messages.
		static final String TAG = "jobboard GCM";
	
		/**
		 * displayMessage broadcasts with this action. A receiver must register for this exact
		 * string to get the text stored under EXTRA_MESSAGE.
		 */
		static final String DISPLAY_MESSAGE_ACTION =
	            "com.iu.ijobs.DISPLAY_MESSAGE";
	
		static final String EXTRA_MESSAGE = "message";
	
		//  Notifies UI to display a message.
		//Method to displays received message to UI
		static void displayMessage(Context context, String message) {
	        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
	        intent.putExtra(EXTRA_MESSAGE, message);
	        // Returns at once; receivers run after this call.
	        context.sendBroadcast(intent);
	    }
	
	}

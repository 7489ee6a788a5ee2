/*
 * Displays the songs tab by inflating tabs_songs_layout, and has no other behaviour.
 */
package com.iu.ijobs.users.tabs;

import android.app.Activity;
import android.os.Bundle;

import com.iu.ijobs.R;

public class SongsActivity extends Activity {	
	  
	
   @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.tabs_songs_layout);
	 
	}

}

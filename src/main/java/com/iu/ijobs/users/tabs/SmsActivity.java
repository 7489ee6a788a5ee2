package com.iu.ijobs.users.tabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.iu.ijobs.AlertDialogManager;
import com.iu.ijobs.JSONParser;
import com.iu.ijobs.R;
import com.iu.ijobs.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsActivity extends Activity {	

	EditText txtsms_email;
	EditText txtsms_sujet;
	EditText txtsms_contens;

	private ProgressDialog pDialog;	

	// Alert Dialog Manager
	AlertDialogManager alert = new AlertDialogManager();	


	// Session Manager Class
	private SessionManager session;	

	JSONParser jsonParser = new JSONParser();

	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PRODUCT = "product";

	private static final String TAG_DEMAIL = "demail";
	private static final String TAG_MSMS = "msms";
	private static final String TAG_DSMS = "dsms";
	private static final String TAG_IDA = "ida";	
	private static final String TAG_PID = "pid";
	String pid;

	private static final String url_product_xsms = "http://www.talentsite.example/mobileapi/getusersms.php";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_sms_layout);

		session = new SessionManager(getApplicationContext());

		// get user data from session
		HashMap<String, String> user = session.getUserDetails();

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// getting product id (pid) from intent
		Intent i = getIntent();		
		pid = i.getStringExtra("ida");
		Button btnsend = (Button) findViewById(R.id.sms_btsend);
		txtsms_email = (EditText) findViewById(R.id.sms_email);		
		txtsms_email.setEnabled(false); 		

		if(session.isLoggedIn()){
			txtsms_email.setText(user.get("name"));
		}	     

		txtsms_sujet = (EditText) findViewById(R.id.sms_sujet);		
		txtsms_contens = (EditText) findViewById(R.id.sms_contens);		

		btnsend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				String xsms_email = txtsms_email.getText().toString();
				String xsms_sujet = txtsms_sujet.getText().toString();
				String xsms_contens = txtsms_contens.getText().toString();
				// check for empty data in the form
				if (xsms_email.trim().length() > 0 && xsms_sujet.trim().length() > 0 && xsms_contens.trim().length() > 0 ) {					

					new smssentx().execute(xsms_email, xsms_sujet, xsms_contens);

				} else {
					// Prompt user to enter credentials
					alert.showAlertDialog(SmsActivity.this, getString(R.string.sendsms_title), getString(R.string.sendsms_body), false);

				}

			}
		});

	}

	class smssentx extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(SmsActivity.this);
			pDialog.setMessage("Sending...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();

		}
		/**
		 * Sending the message in background thread
		 * */
		protected String doInBackground(String... args) {

						// Building Parameters			

						String xsms_email = args[0];
						String xsms_sujet = args[1];
						String xsms_contens = args[2];

						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair(TAG_PID, pid));
						params.add(new BasicNameValuePair(TAG_DEMAIL, xsms_email));
						params.add(new BasicNameValuePair(TAG_MSMS, xsms_sujet));
						params.add(new BasicNameValuePair(TAG_DSMS, xsms_contens));


						// sending the message by making HTTP request
						// Note that the url will use GET request
						final JSONObject json = jsonParser.makeHttpRequest(url_product_xsms, "GET", params);

			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				public void run() {
					// Check for success tag
					int success;
					try {
						// check your log for json response
						Log.d("Envoi du message...", json.toString());
						// json success tag
						success = json.getInt(TAG_SUCCESS);
						if (success == 1) {
							// successfully
							Toast.makeText(getApplicationContext(), R.string.sendsms_sent, Toast.LENGTH_LONG).show();
						}
					}catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * 
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once the message is sent, then close this screen
			pDialog.dismiss();
			finish();
		}	
	}	

}

/*
 * Opens a registration form in a WebView for the artist id passed as the "ida" intent extra.
 * onCreate starts the pageregister task. Its onPreExecute shows a progress dialog. Its
 * doInBackground posts all the work to the UI thread: showing the id, attaching a WebChromeClient
 * and loading the form URL with pid appended. onPostExecute then closes the dialog.
 */
package com.iu.ijobs.users.tabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.iu.ijobs.JSONParser;
import com.iu.ijobs.R;

public class RegisterProfil extends Activity {	

	/**
	 * Text view that shows the id read from the intent.
	 */
	TextView idap;

	WebView webViewDes;

	private ProgressDialog pDialog;
	JSONParser jsonParser = new JSONParser();

	// registration page url
	private static final String urlx = "http://www.talentsite.example/mobileapi/formacad.php";

	// ALL JSON node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PRODUCT = "product";
	private static final String TAG_NAME = "name";
	private static final String TAG_AGE = "age";
	private static final String TAG_VUE = "vue";
	private static final String TAG_IDA = "ida";	
	String pid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_cvprofils_layout);

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		try {
			// Exceptions thrown while starting the task are swallowed.
			new pageregister().execute();

		}catch(Exception e){

		}


	}

	class pageregister extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(RegisterProfil.this);
			pDialog.setMessage("Chargement page...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();

		}
		/**
		 * Loading the registration page, on the UI thread
		 * */
		protected String doInBackground(String... args) {
			// the views and the web view are set up on the UI thread
			runOnUiThread(new Runnable() {
				// Reading the intent, finding views and loading the page all happen on the main
				// thread, so doInBackground returns almost at once.
				public void run() {
					try{
					Intent i = getIntent();
					// getting product id (pid) from intent
					pid = i.getStringExtra("ida");	

					idap = (TextView)findViewById(R.id.ida);
					idap.setText(pid);

					WebView myWebView = (WebView) findViewById(R.id.cview);
					myWebView.setWebChromeClient(new WebChromeClient());
					// The URL is urlx followed by "?pid=" and the id, e.g. id 42 gives
					// "…/formacad.php?pid=42". JavaScript is enabled after the load begins.
					myWebView.loadUrl(urlx+"?pid="+pid);		                   
					myWebView.getSettings().setJavaScriptEnabled(true);		

					myWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

					}catch (Exception e){

						e.printStackTrace();

					}
				}
			});

			// The null result only triggers onPostExecute, which closes the dialog whether or not
			// the page has finished loading.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * 
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once the page is loading
			pDialog.dismiss();
		}	
	}


}

package com.iu.ijobs.users.candidate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.iu.ijobs.JSONParser;
import com.iu.ijobs.R;

public class Formcompets extends Activity {

	// Progress Dialog
	private ProgressDialog pDialog;

	JSONParser jsonParser = new JSONParser();

	String url;

	WebView webViewDes;

	// Intent extra names
	private static final String TAG_IDA = "ida";
	TextView idap;
	String pid;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_cvprofils_layout);

		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// Loading the page
		try {

			new pageregister().execute();

		} catch (Exception e) {

		}

	}

	/**
	 * Background Async Task to load the skills form page
	 * */
	class pageregister extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Formcompets.this);
			pDialog.setMessage("Chargement page...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * Setting up the web view and loading the form, on the UI thread
		 * */
		@Override
		protected String doInBackground(String... args) {

			// the views and the web view are set up on the UI thread
			runOnUiThread(new Runnable() {
				public void run() {
					try {

						Intent i = getIntent();
						// getting the id from intent
						pid = i.getStringExtra(TAG_IDA);

						idap = (TextView) findViewById(R.id.ida);
						idap.setText(pid);

						WebViewClient yourWebClient = new WebViewClient() {
							// Only portal URLs carrying a pid are loaded in this view
							@Override
							public boolean shouldOverrideUrlLoading(WebView view,
									String url) {
								if ("www.portal.example".equals(Uri.parse(url).getHost())
										&& url.contains("pid"))
									return false;

								// Return true to break web navigation
								return true;
							}
						};

						webViewDes = (WebView) findViewById(R.id.cview);
						webViewDes.setWebChromeClient(new WebChromeClient());
						webViewDes.getSettings().setJavaScriptEnabled(true);
						webViewDes.getSettings().setSupportZoom(true);
						webViewDes.getSettings().setBuiltInZoomControls(true);
						webViewDes.setWebViewClient(yourWebClient);
						webViewDes
								.loadUrl("http://www.portal.example/apps/formcompets.php?pid="
										+ Uri.encode(pid));
						webViewDes.getSettings().setBuiltInZoomControls(true);
						webViewDes.getSettings().setDefaultZoom(
								WebSettings.ZoomDensity.FAR);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			return null;
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		/**
		 * After completing background task Dismiss the progress dialog **
		 * */
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once done
			pDialog.dismiss();
		}

	}
}

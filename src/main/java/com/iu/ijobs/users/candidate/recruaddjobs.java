/*
 * Shows the signed-in user's jobs management web page inside a WebView. onCreate reads the user id
 * stored under "uid" in the session and passes it to pageregister. pageregister shows a progress
 * dialog, then has the UI thread display the id, restrict navigation and load the page with the id
 * as its pid query parameter. The dialog is dismissed in onPostExecute, which follows the queued
 * setup rather than the end of the page load.
 */
package com.iu.ijobs.users.candidate;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.iu.ijobs.JSONParser;
import com.iu.ijobs.R;
import com.iu.ijobs.SessionManager;

import java.util.HashMap;

public class recruaddjobs extends Activity {

	// JSON parser class
	private JSONParser jsonParser = new JSONParser();
	// Progress Dialog
	private ProgressDialog pDialog;

	private String url;

	private WebView webViewDes;

	// JSON Node names
	private static final String TAG_IDR = "idr";

	private TextView idap;
	private String pid;
	private SessionManager session;
	private TextView idrm;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_cvprofils_layout);

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		session = new SessionManager(getApplicationContext());

		session.checkLogin();

		HashMap<String, String> user = session.getUserDetails();

		// Read from the session's "uid" entry; this value, not any intent extra, is the id sent to
		// the page.
		pid = user.get("uid");

		// Loading the page
		try {

			new pageregister().execute(pid);

		} catch (Exception e) {

		}

	}

	/**
	 * Background Async Task to load the jobs management page
	 * */
	class pageregister extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(recruaddjobs.this);
			pDialog.setMessage("Chargement page...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}

		/**
		 * Setting up the web view on the UI thread
		 * */
		@Override
		protected String doInBackground(final String... args) {
			// The background thread only queues this work, because views and the WebView must be
			// touched on the UI thread, so doInBackground returns null right after posting it.
			recruaddjobs.this.runOnUiThread(new Runnable()

			{
				@Override
				public void run() {
					try {

						// user id passed to the task
						pid = args[0];

						idap = (TextView) findViewById(R.id.ida);
						idap.setText(pid);

						WebViewClient yourWebClient = new WebViewClient() {
							// Only portal URLs carrying a pid are loaded in this view
							@Override
							public boolean shouldOverrideUrlLoading(
									WebView view, String url) {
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
						// Uri.encode escapes the id so characters such as spaces or & stay inside
						// the pid value; "a b" becomes "a%20b".
						webViewDes
								.loadUrl("http://www.portal.example/apps/getusers_mgtjobs.php?pid="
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

		@Override
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
		}

	}
}

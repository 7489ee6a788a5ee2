/*
 * Shows an artist's CV page in a WebView and offers call and SMS links whose target number and
 * visibility come from the server. onCreate reads the "ida" extra as pid and shows it. It then
 * starts an anonymous AsyncTask that fetches the contact settings and stores the country code and
 * phone numbers in fields. The click handlers read those fields when tapped, so they use whatever
 * the task has stored by then. Any exception during setup is swallowed.
 */
package com.iu.ijobs.users.tabs;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.iu.ijobs.JSONParser;
import com.iu.ijobs.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfilscvActivity extends Activity {	
	/**
	 * Tappable text views for calling and texting, which the server response can hide.
	 */
	TextView txtcall;
	TextView idap;
	TextView txtsms;

	private WebView webViewDes;

	private ProgressDialog pDialog;
	JSONParser jsonParser = new JSONParser();

	// single product url
	private static final String urlx = "http://www.talentsite.example/mobileapi/getpersocv_cfg.php";	

	// ALL JSON node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PRODUCT = "product";

	private static final String TAG_NCALL = "cellulaire";
	private static final String TAG_NTEL = "telephone";
	private static final String TAG_NCP = "cp";

	private static final String TAG_CALL = "call";
	private static final String TAG_SMS = "sms";

	private static final String TAG_IDA = "ida";	
	private String pid;
	/**
	 * Filled in onPostExecute from the server's "cp", "cellulaire" and "telephone" values, and
	 * null before the response arrives.
	 */
	private String ncp,ncell,ntell;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_cvprofils_layoutx);

		// A permit-all thread policy stops StrictMode from flagging network or disk work on the
		// main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		txtcall = (TextView) findViewById(R.id.txtcall3 );
		txtsms = (TextView) findViewById(R.id.txtsms3 );

		try {        

			// getting product details from intent
			Intent i = getIntent();
			// getting product id (pid) from intent

			pid = i.getStringExtra("ida");
			idap = (TextView)findViewById(R.id.ida);
			idap.setText(pid);

			// Building Parameters

			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			// Declared final so the anonymous AsyncTask below can capture the list for its
			// background request.
			params.add(new BasicNameValuePair("pid", pid));

			// The HTTP request runs in doInBackground, and the parsed JSONObject is handed to
			// onPostExecute on the UI thread.
			new AsyncTask<String, String, JSONObject>() {
				@Override
				protected JSONObject doInBackground(String... args) {
					// getting product details by making HTTP request
					// Note that product details url will use GET request
					return jsonParser.makeHttpRequest(urlx, "GET", params);
				}

				@Override
				protected void onPostExecute(JSONObject json) {

					// handle errors							
					try {

						// With a success value of 1 the first element of "product" is read; any
						// other value shows the jsonarray_lib toast.
						int cs = json.getInt(TAG_SUCCESS);
						if(1 == cs){
							JSONArray products = json.getJSONArray(TAG_PRODUCT); // JSON Array

							JSONObject c = products.getJSONObject(0);
							// Storing each json item in variable
							ncell = c.getString(TAG_NCALL);
							ntell = c.getString(TAG_NTEL);	
							ncp = c.getString(TAG_NCP);

							// hide call
							if(c.getString(TAG_CALL).equals("2")){
								txtcall.setVisibility(View.INVISIBLE);
							}
							// hide sms
							if(c.getString(TAG_SMS).equals("2")){
								txtsms.setVisibility(View.INVISIBLE);
							}


						}else{
							//error                	
							Toast.makeText(getApplicationContext(), R.string.jsonarray_lib, Toast.LENGTH_LONG).show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}.execute();

			txtcall.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						Intent callIntent = new Intent(Intent.ACTION_CALL);
						// The dialled number is the country code followed by the landline, e.g.
						// ncp "33" and ntell "612345678" give "tel:33612345678"; ncell is not used
						// here.
						callIntent.setData(Uri.parse("tel:"+ncp+ntell));
						// The call starts only if CALL_PHONE is already granted; otherwise the tap
						// does nothing and no permission is requested.
						if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
							startActivity(callIntent);							
						}						 
					}catch(ActivityNotFoundException activityException){

					}

				}
			});
			txtsms.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{

						// The SMS app is opened with a prefilled body from sendsms_temp, addressed
						// to the same country code plus landline number; any failure is ignored.
						Intent smsIntent = new Intent(Intent.ACTION_VIEW);

						smsIntent.putExtra("sms_body", getString(R.string.sendsms_temp)); 
						smsIntent.putExtra("address",ncp+ntell);

						smsIntent.setType("vnd.android-dir/mms-sms");
						startActivity(smsIntent);
					}catch(Exception activityException){

					}

				}
			});

			WebView myWebView = (WebView) findViewById(R.id.cview);
			// The CV page is requested with pid appended as a query parameter. The settings below
			// are applied after loadUrl is called.
			myWebView.loadUrl("http://www.talentsite.example/mobileapi/getpersocv.php?pid="+pid);

			myWebView.getSettings().setJavaScriptEnabled(true);
			// enable the built in zoom buttons 
			myWebView.getSettings().setBuiltInZoomControls(true);

			// A wide viewport with FAR default zoom lets the page lay out at its own width and
			// open zoomed out.
			myWebView.getSettings().setUseWideViewPort(true);
			myWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

		}catch(Exception e){
			//error

		}

	}


}

/*
 * Shows one artist's profile by fetching it from the server and copying its fields into the
 * layout's text views. onCreate reads the "ida" extra into pid, shows a progress dialog and starts
 * GetProductDetails. That task sends pid as a GET request through the shared JSONParser on a
 * worker thread, then posts a Runnable to the UI thread. The Runnable checks the "success" flag,
 * takes the first object of the "product" array and fills the views. onPostExecute closes the
 * dialog, and the view fields are bound only inside that Runnable.
 */
package com.iu.ijobs.users.tabs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.webkit.WebView;
import android.widget.TextView;

import com.iu.ijobs.JSONParser;
import com.iu.ijobs.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfilsActivity extends Activity {	

	/**
	 * These view fields are looked up in the Runnable that GetProductDetails posts, not in
	 * onCreate, so they stay null until a response with success 1 arrives.
	 */
	TextView txtpid;
	TextView txtname;
	TextView txtvue;
	TextView txtage;
	TextView txtdescription;
	TextView txtdomain;
	TextView txtpays;
	TextView txtetude;
	TextView txtfonction;
	TextView txtpoids;
	TextView txttaille;
	TextView txtyeux;
	TextView txthair;
	TextView txthairsize;
	TextView txttype;
	TextView txttourpoitrine;
	TextView txttourhanche;
	TextView txttourtaille;
	TextView txtemail;
	TextView txtcellulaire;
	TextView txttelephone;

	TextView txtDesc;
	TextView txtPrice;
	TextView txtName;
	/**
	 * Taken from the "ida" intent extra and sent to the server under the parameter name "pid".
	 */
	String pid;
	WebView webViewDes;

	private ProgressDialog pDialog;
	/**
	 * The parser is used from the AsyncTask's worker thread, not from the UI thread.
	 */
	JSONParser jsonParser = new JSONParser();

	// single product url
	private static final String url_product_details = "http://www.talentsite.example/mobileapi/getusersd.php";	

	// ALL JSON node names
	private static final String TAG_SUCCESS = "success";
	/**
	 * Key of the JSON array whose first element holds every profile field read below.
	 */
	private static final String TAG_PRODUCT = "product";
	private static final String TAG_NAME = "name";
	private static final String TAG_AGE = "age";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_DOMAIN = "domain";
	private static final String TAG_PAYS = "pays";
	private static final String TAG_ETUDE = "etude";
	private static final String TAG_FONCTION = "fonction";
	private static final String TAG_POIDS = "poids";
	private static final String TAG_VUE = "vue";
	private static final String TAG_TAILLE = "taille";	
	private static final String TAG_YEUX = "yeux";
	private static final String TAG_HAIR = "hair";
	private static final String TAG_HAIRSIZE = "hairsize";
	private static final String TAG_TYPE = "type";
	private static final String TAG_TOURPOITRINE = "tourpoitrine";
	private static final String TAG_TOURHANCHE = "tourhanche";
	private static final String TAG_TOURTAILLE = "tourtaille";
	private static final String TAG_EMAIL = "email";
	private static final String TAG_CELL = "cellulaire";
	private static final String TAG_TELL = "telephone";
	private static final String TAG_IDA = "ida";

	/**
	 * Keys for picture URLs; only TAG_URL1 is ever read, and its value is discarded.
	 */
	private static final String TAG_URL1 = "p_profil";
	private static final String TAG_URL2 = "p_portrait";
	private static final String TAG_URL3 = "p_ident";
	private static final String TAG_URL4 = "p_pvip";
	private static final String TAG_URL5 = "p_backg";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabs_profils_layout);

		// For SDK levels above 9, a permit-all thread policy replaces the default one, so
		// StrictMode no longer flags disk or network calls made on the main thread.
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		// getting product details from intent
		Intent i = getIntent();
		// getting product id (pid) from intent
		pid = i.getStringExtra("ida");		


		// Getting complete product details in background thread
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("salut profil ...");
		pDialog.show();
		// Executing the task first runs onPreExecute on the UI thread, which dismisses the dialog
		// shown just above and shows a new one.
		new GetProductDetails().execute();		


	}
	/**
	 * Background Async Task to Get complete product details
	 * */
	class GetProductDetails extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			// replaces the dialog that onCreate showed
			pDialog.dismiss();
			// The replacement dialog is cancelable, so the user can dismiss it before the request
			// completes.
			pDialog = new ProgressDialog(ProfilsActivity.this);
			pDialog.setMessage("Details Artiste. Patientez...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();

		}

		/**
		 * Getting product details in background thread
		 * */
		protected String doInBackground(String... args) {
						// Building Parameters
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						// The request carries a single parameter, and its value can be null if the
						// intent had no "ida" extra.
						params.add(new BasicNameValuePair("pid", pid));

						// getting product details by making HTTP request
						// Note that product details url will use GET request
						final JSONObject json = jsonParser.makeHttpRequest(url_product_details, "GET", params);
			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				// This runs on the main thread after the HTTP call has returned, because
				// findViewById and setText must run on the UI thread.
				public void run() {
					// Check for success tag
					int success;
					try {

						// check your log for json response
						Log.d("Single Product Details", json.toString());

						// json success tag
						success = json.getInt(TAG_SUCCESS);
						// Only a success value of 1 fills the views; any other value leaves the
						// layout's defaults and shows no message.
						if (success == 1) {
							// successfully received product details
							JSONArray productObj = json.getJSONArray(TAG_PRODUCT); // JSON Array

							// get first product object from JSON Array
							JSONObject product = productObj.getJSONObject(0);

							// product with this pid found

							txtpid = (TextView) findViewById(R.id.textView1 );
							txtname = (TextView) findViewById(R.id.textView0 );
							txtvue = (TextView) findViewById(R.id.textView2); 
							txtage = (TextView) findViewById(R.id.textView3);
							txtdescription = (TextView) findViewById(R.id.textView4);
							txtdomain = (TextView) findViewById(R.id.textView5);
							txtpays = (TextView) findViewById(R.id.textView6);
							txtetude = (TextView) findViewById(R.id.textView7);
							txtfonction = (TextView) findViewById(R.id.textView8);
							txttaille = (TextView) findViewById(R.id.textView9);
							txtpoids = (TextView) findViewById(R.id.textView10);
							txtyeux = (TextView) findViewById(R.id.textView11);
							txthair = (TextView) findViewById(R.id.textView12);
							txthairsize = (TextView) findViewById(R.id.textView13);
							txttype = (TextView) findViewById(R.id.textView14);
							txttourpoitrine = (TextView) findViewById(R.id.textView15);
							txttourhanche = (TextView) findViewById(R.id.textView16);
							txttourtaille = (TextView) findViewById(R.id.textView17);
							txtemail = (TextView) findViewById(R.id.textView18);
							txtcellulaire = (TextView) findViewById(R.id.textView19);
							txttelephone = (TextView) findViewById(R.id.textView20);
							webViewDes = (WebView)findViewById(R.id.webViewDes);
							// Each getString throws JSONException when its key is missing, so
							// binding stops at the first absent key and the later views keep their
							// layout text.
							txtpid.setText(product.getString(TAG_IDA));
							txtname.setText(product.getString(TAG_NAME));
							txtvue.setText(product.getString(TAG_VUE));
							txtage.setText(product.getString(TAG_AGE));
							// The description is parsed as HTML, so tags such as bold or line
							// breaks become styled text rather than showing as raw markup.
							txtdescription.setText(Html.fromHtml(product.getString(TAG_DESCRIPTION)));
							txtdomain.setText(product.getString(TAG_DOMAIN));
							txtpays.setText(product.getString(TAG_PAYS));
							txtetude.setText(product.getString(TAG_ETUDE));
							txtfonction.setText(product.getString(TAG_FONCTION));
							txtpoids.setText(product.getString(TAG_POIDS));
							txtyeux.setText(product.getString(TAG_YEUX));
							txthair.setText(product.getString(TAG_HAIR));
							txthairsize.setText(product.getString(TAG_HAIRSIZE));
							txttaille.setText(product.getString(TAG_TAILLE));
							txttype.setText(product.getString(TAG_TYPE));
							txttourpoitrine.setText(product.getString(TAG_TOURPOITRINE));
							txttourhanche.setText(product.getString(TAG_TOURHANCHE));
							txttourtaille.setText(product.getString(TAG_TOURTAILLE));
							txtemail.setText(product.getString(TAG_EMAIL));
							txtcellulaire.setText(product.getString(TAG_CELL));
							txttelephone.setText(product.getString(TAG_TELL));

							// profile picture url is read but not displayed
							product.optString(TAG_URL1);

						}
					} catch (JSONException e) {
						// Parse errors are only printed, and the user sees no error.
						e.printStackTrace();
					}

				}
			});

			// The result is ignored; onPostExecute receives null and uses it only as the signal to
			// close the dialog.
			return null;
		}	

		/**
		 * After completing background task Dismiss the progress dialog
		 * 
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once got all details
			pDialog.dismiss();
		}	
	}

}

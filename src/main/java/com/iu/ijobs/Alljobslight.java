package com.iu.ijobs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.iu.ijobs.pictures.LazyAdapterCorp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Alljobslight extends Activity {

	// Progress Dialog
	private ProgressDialog pDialog;
	JSONParser jParser = new JSONParser();
	ArrayList<HashMap<String, String>> productsList;
	ListView Listview;
	Button update;
	LazyAdapterCorp adapter;
	Spinner spinnerjobx;
	String idrm;
	ImageView btmenux;
	String sectid;
	TextView pidirdjob;
	SessionManager session;

	// spinner sector codes and labels
	String[] name_code;
	String[] name_id;

	// products JSONArray
	JSONArray products = null;

	// url to get all products list
	private static String url = "http://www.icvjobs.com/icvjobsapps/getalljobs.php";
	private static String url_search = "http://www.icvjobs.com/icvjobsapps/getonlysectjobs.php";

	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PRODUCTS = "products";
	private static final String TAG_PROD_SPIN = "product";
	private static final String TAG_SECTID = "sectid";
	private static final String TAG_IDR = "idr";
	private static final String TAG_NAME = "libelle";
	private static final String TAG_CPID = "cpid";
	// Category
	public static final String TAG_IDJOBS = "idjob";
	public static final String TAG_TITREJOBS = "titre";
	public static final String TAG_PERIODE = "datebf";
	public static final String TAG_CANDIDAT = "postulant";
	public static final String TAG_ENTREPRISE = "entreprise";
	public static final String TAG_CONTRAT = "typcontra";

	// ADMOB
	private AdView mAdView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_jobs_light);

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		spinnerjobx = (Spinner) findViewById(R.id.spinnerjob);

		update = (Button) findViewById(R.id.btjobsh);
		pidirdjob = (TextView) findViewById(R.id.pididrjob);

		btmenux = (ImageView) findViewById(R.id.btmenux);
		
		
		Intent inx = getIntent();
		sectid = inx.getStringExtra(TAG_SECTID);
		idrm = inx.getStringExtra(TAG_IDR);
		pidirdjob.setText(inx.getStringExtra(TAG_IDR));
		

		// VERIFICATION
		if (idrm != null || sectid != null) {
			// a missing one of the two is "0" (all) too
			if (idrm == null) idrm = "0";
			if (sectid == null) sectid = "0";
		} else {
			idrm = "0";
			sectid = "0";

		}
		// VERIFICATION

		// Loading products in Background Thread
		ListView lv = (ListView) findViewById(R.id.listXLJOB);
		getAllLabels();
		new GetProductDetails().execute();

		btmenux.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(getApplicationContext(), homemenus.class);
				startActivity(in);
				finish();
			}
		});

		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				String sectpid = SpinnerObject.idOf(spinnerjobx.getSelectedItem());

				Intent in = new Intent(getApplicationContext(),
						Alljobslight.class);

				if (idrm == null) {
					idrm = "0";
				}

				in.putExtra(TAG_SECTID, sectpid);
				in.putExtra(TAG_IDR, idrm);

				startActivity(in);
				finish();

			}
		});

		// Launching new screen on Selecting Single ListItem
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getting values from selected ListItem
				String idjob = ((TextView) view.findViewById(R.id.idjob))
						.getText().toString();

				// Starting new intent
				try {
					if (idrm == "0" || idjob != null) {
						Intent in = new Intent(getApplicationContext(),
								Alljobslightd.class);

						// Sending job id to next activity
						in.putExtra(Alljobslight.TAG_IDJOBS, idjob);

						startActivity(in);

					}

				} catch (Exception e) {
				}
			}
		});

	}

	// FUNCTION GET ALL LABELS AFFICHAGE 2 CHAMPS
	protected void getAllLabels() {
		final List<SpinnerObject> labels = new ArrayList<SpinnerObject>();

		// Hashmap for ListView
		productsList = new ArrayList<HashMap<String, String>>();

		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		new AsyncTask<String, String, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... args) {
				// getting JSON string from URL
				return jParser.makeHttpRequest(url_search, "GET", params);
			}

			@Override
			protected void onPostExecute(JSONObject json) {

				// Check your log cat for JSON reponse
				Log.d("All Products: ", json.toString());

				try {
					// Checking for SUCCESS TAG
					int success = json.getInt(TAG_SUCCESS);

					if (success == 1) {
						// products found
						// Getting Array of Products
						products = json.getJSONArray(TAG_PROD_SPIN);

						// TABLEAU
						name_code = new String[products.length()];
						name_id = new String[products.length()];

						for (int i = 0; i < products.length(); i++) {
							JSONObject c = products.getJSONObject(i);

							// Storing each json item in variable
							String id = c.getString(TAG_CPID);
							String name = c.getString(TAG_NAME);

							// TABLEAU

							name_id[i] = c.getString(TAG_CPID);
							name_code[i] = c.getString(TAG_NAME);

							// creating new HashMap
							HashMap<String, String> map = new HashMap<String, String>();

							// adding each child node to HashMap key => value
							map.put(TAG_CPID, id);
							map.put(TAG_NAME, name);

							// adding HashList to ArrayList
							productsList.add(map);

							// Add class label
							labels.add(new SpinnerObject(id, name));

						}
					} else if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
						// reload this screen once: a reloaded screen that fails again stays as it is
						Intent i = new Intent(getApplicationContext(), Alljobslight.class);
						// Closing all previous activities
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Creating adapter for spinner
				ArrayAdapter<SpinnerObject> dataAdapter1 = new ArrayAdapter<SpinnerObject>(
						Alljobslight.this, android.R.layout.simple_spinner_item, labels);

				// Drop down layout style - list view with radio button
				dataAdapter1
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// attaching data adapter to spinner
				spinnerjobx.setAdapter(dataAdapter1);
			}
		}.execute();
	}

	// FUNCTION GET ALL LABELS

	/**
	 * Background Async Task to Load all product by making HTTP Request
	 * */
	class GetProductDetails extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Alljobslight.this);
			pDialog.setMessage("Chargement Jobs. Patientez...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting All products from url
		 * */
		protected String doInBackground(String... args) {
					// Building Parameters
					List<NameValuePair> params = new ArrayList<NameValuePair>();

					if (idrm == null) {
						idrm = "0";
					}

					params.add(new BasicNameValuePair(TAG_SECTID, sectid));
					params.add(new BasicNameValuePair(TAG_IDR, idrm));

					final JSONObject json = jParser.makeHttpRequest(url, "GET", params);
			runOnUiThread(new Runnable() {
				public void run() {
					ArrayList<HashMap<String, String>> productsList = new ArrayList<HashMap<String, String>>();
					try {
						// Getting Array of Products
						JSONArray products = json.getJSONArray(TAG_PRODUCTS);

						// looping through All Products
						for (int i = 0; i < products.length(); i++) {
							// creating new HashMap
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject c = products.getJSONObject(i);

							// Storing each json item in variable
							String idjobs = c.getString(TAG_IDJOBS);
							String titre = c.getString(TAG_TITREJOBS);
							String periode = c.optString(TAG_PERIODE);
							String candidat = c.getString(TAG_CANDIDAT);
							String entreprise = c.getString(TAG_ENTREPRISE);
							String contrat = c.getString(TAG_CONTRAT);

							// adding each child node to HashMap key => value
							map.put(TAG_IDJOBS, idjobs);
							map.put(TAG_TITREJOBS, titre);
							map.put(TAG_PERIODE, periode);
							map.put(TAG_CANDIDAT, candidat);
							map.put(TAG_ENTREPRISE, entreprise);
							map.put(TAG_CONTRAT, contrat);

							// adding HashList to ArrayList
							productsList.add(map);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					adapter = new LazyAdapterCorp(Alljobslight.this, productsList);

					// Getting listview
					Listview = (ListView) findViewById(R.id.listXLJOB);
					Listview.setAdapter(adapter);
				}
			});
			return null;

		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			pDialog.dismiss();
		}

	}

}

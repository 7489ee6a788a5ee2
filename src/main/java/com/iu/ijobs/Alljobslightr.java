package com.iu.ijobs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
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

import com.iu.ijobs.pictures.LazyAdapterCorp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Alljobslightr extends Activity {

	// Progress Dialog
	private ProgressDialog pDialog;

	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	
	/**
	 * Filled by getAllLabels with one cpid/libelle map per sector, not with jobs.
	 */
	ArrayList<HashMap<String, String>> productsList;

	
	// url to get all products list
	private static String url = "http://www.jobboard.example/jobsapps/getalljobsr.php";
	private static String url_search = "http://www.jobboard.example/jobsapps/getonlysectjobs.php";

	// JSON Node names
	private static final String TAG_CPID = "cpid";
	private static final String TAG_NAME = "libelle";
	private static final String TAG_SUCCESS = "success";

	// products JSONArray
	JSONArray products = null;

	Spinner spinnerjobx;
	Button update;
	
	TextView pidirdjob;

	private static final String TAG_PRODUCTS = "products";
	/**
	 * These job tags name both the JSON fields and the map keys. TAG_IDJOBS is also the extra key
	 * sent to Allartistes.
	 */
	public static final String TAG_IDJOBS = "idjob";
	public static final String TAG_TITREJOBS = "titre";
	public static final String TAG_PERIODE = "datebf";
	public static final String TAG_CANDIDAT = "postulant";
	public static final String TAG_ENTREPRISE = "entreprise";
	public static final String TAG_CONTRAT = "typcontra";
	private static final String TAG_PROD_SPIN = "product";
	private static final String TAG_IDR = "idr";

	/**
	 * Serves as both the intent extra key and the request parameter name, like TAG_IDR.
	 */
	private static final String TAG_SECTID = "sectid";
	
	String idrm;

	String[] name_code;
	String[] name_id;
	String sectid;
	

	ListView Listview;
	LazyAdapterCorp adapter;

	// manage session
	SessionManager session;

	ImageView btmenux;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_jobs_light);

		// define options web donc StrictMode

		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		
		spinnerjobx = (Spinner) findViewById(R.id.spinnerjob);

		update = (Button) findViewById(R.id.btjobsh);
		
		pidirdjob = (TextView) findViewById(R.id.pididrjob);
		
		btmenux = (ImageView) findViewById(R.id.btmenux);
		

	

		Intent inx = getIntent();

		sectid = inx.getStringExtra(Alljobslightr.TAG_SECTID);
		idrm = inx.getStringExtra(Alljobslightr.TAG_IDR);
		
		pidirdjob.setText(inx.getStringExtra(Alljobslightr.TAG_IDR));

		ListView lv = (ListView) findViewById(R.id.listXLJOB);

		// Loads the sectors in a task queued before the job list's.
		getAllLabels();

		// Loading products in Background Thread
		new GetProductDetails().execute();

		btmenux.setOnClickListener(new View.OnClickListener() {
	           public void onClick(View arg0) {
	            	
	           // Launching New Activity

				Intent in = new Intent(getApplicationContext(), homemenus.class);

				startActivity(in);

				// closing this screen
				finish();

	            }
	        });

		update.setOnClickListener(new View.OnClickListener() {

				public void onClick(View view) {

					// The selected sector, or "0" (all) while the spinner is empty.
					String sectpid = SpinnerObject.idOf(spinnerjobx.getSelectedItem());
					
					// Starting this activity again with the chosen sector and finishing the
					// current one makes onCreate reload both the spinner and the job list.
					Intent in = new Intent(getApplicationContext(),
							Alljobslightr.class);

					
					// An absent idr extra is sent on as "0", so the restarted screen always has
					// one. Job clicks there then stay disabled.
					if(idrm==null){
						
					
						idrm="0";
						
					}
					
					in.putExtra(Alljobslightr.TAG_SECTID, sectpid);
					in.putExtra(Alljobslightr.TAG_IDR, idrm);

					startActivity(in);

					// closing this screen
					finish();
				}
			});

		// on seleting single job
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// getting values from selected ListItem

				String idjob = ((TextView) view.findViewById(R.id.idjob))
						.getText().toString();
				
				
				
				try{
					
					// A job opens only when both idr and sector differ from "0". A null sectid
					// passes this check, since "0".equals(null) is false.
					if(!"0".equals(idrm)&&!"0".equals(sectid)){
				// Starting new intent
				Intent inx = new Intent(getApplicationContext(),
						Allartistes.class);

				inx.putExtra(Alljobslightr.TAG_IDR, idrm);

				// sending job id to next activity
				inx.putExtra(TAG_IDJOBS, idjob);

				// starting new activity
				startActivity(inx);
					}
				
				}catch (Exception e) {
				}

			}
		});

	}

	// load the sectors from the server into the spinner
	protected void getAllLabels() {

		final List<SpinnerObject> labels = new ArrayList<SpinnerObject>();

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

					// Any other value reopens this screen with FLAG_ACTIVITY_CLEAR_TOP, unless it is
					// that reopened screen. labels stays empty, so the spinner below still gets an
					// empty adapter.
					if (success == 1) {
						// products found
						// Getting Array of Products
						products = json.getJSONArray(TAG_PROD_SPIN);

						// name_id and name_code are parallel to labels: index i holds the cpid and libelle
						// of the i-th sector.
						name_code = new String[products.length()];
						name_id = new String[products.length()];

						// looping through All Products

						for (int i = 0; i < products.length(); i++) {
							JSONObject c = products.getJSONObject(i);

							// Storing each json item in variable
							String id = c.getString(TAG_CPID);
							String name = c.getString(TAG_NAME);

							name_id[i] = c.getString(TAG_CPID);
							name_code[i] = c.getString(TAG_NAME);
							// creating new HashMap
							HashMap<String, String> map = new HashMap<String, String>();

							// adding each child node to HashMap key => value
							map.put(TAG_CPID, id);
							map.put(TAG_NAME, name);
							productsList.add(map);

							// Adding id, name to List
							labels.add(new SpinnerObject(id, name));
						}
					} else if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
						// no products found: reload this screen once; a reloaded screen that fails
						// again stays as it is
						Intent i = new Intent(getApplicationContext(),
								Alljobslightr.class);
						// Closing all activities above it
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(i);
					}
				} catch (JSONException e) {
					// Sectors parsed before the failing entry stay in labels and are still shown.
					e.printStackTrace();
				}

				// Creating adapter for spinner
				ArrayAdapter<SpinnerObject> dataAdapter1 = new ArrayAdapter<SpinnerObject>(
						Alljobslightr.this, android.R.layout.simple_spinner_item, labels);

				// Drop down layout style - list view with radio button
				dataAdapter1
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

				// attaching data adapter to spinner
				spinnerjobx.setAdapter(dataAdapter1);
			}
		}.execute();
	}

	/**
	 * Shows a blocking dialog, runs the request, then the list update inside runOnUiThread.
	 * onPostExecute is queued on the same main looper after that runnable, so the dialog closes
	 * only after the adapter is set.
	 */
	class GetProductDetails extends AsyncTask<String, String, String> {

		// getting alljobs
		
		// Before starting background thread Show Progress Dialog
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Alljobslightr.this);
			pDialog.setMessage("Chargement Jobs. Patientez...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting all products in background thread
		 * */
		protected String doInBackground(String... args) {
					// Building Parameters
					List<NameValuePair> params = new ArrayList<NameValuePair>();

					if(idrm==null){
						
					
						idrm="0";
						
					}
					
					// sectid and idr are sent under the same names used for the intent extras.
					// sectid may be null when the extra was absent.
					params.add(new BasicNameValuePair(TAG_SECTID, sectid));
					params.add(new BasicNameValuePair(TAG_IDR, idrm));
					// getting JSON string from URL
					final JSONObject json = jParser.makeHttpRequest(url, "GET",
							params);

			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				public void run() {
					ArrayList<HashMap<String, String>> userList = new ArrayList<HashMap<String, String>>();

					try {

						// Getting Array of Products
						JSONArray products = json.getJSONArray(TAG_PRODUCTS);

						// looping through All Products
						for (int i = 0; i < products.length(); i++) {
							HashMap<String, String> map = new HashMap<String, String>();
							JSONObject c = products.getJSONObject(i);

							// Storing each json item in variable

							String idjobs = c.getString(TAG_IDJOBS);
							String titre = c.getString(TAG_TITREJOBS);
							// Only datebf is optional: optString gives "" when it is missing. Any
							// other missing field throws and ends the loop, keeping the jobs
							// parsed so far.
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

							userList.add(map);

						}
					} catch (JSONException e) {

						e.printStackTrace();
					}

					// The adapter is set even after a JSON error, possibly with an empty list.
					adapter = new LazyAdapterCorp(Alljobslightr.this, userList);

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
			// dismiss the dialog after getting all products

			pDialog.dismiss();

		}
	}
}

/*
 * Shows a filterable list of user profiles fetched as JSON from a backend, with spinners for
 * domain, job, sex and country and a seek bar for minimum experience. onCreate wires the views and
 * checks the connection. If one is present, it starts LoadDomains and LoadJobs to fill the domain
 * and job spinners, plus an unfiltered GetProductDetails request. The search button reruns
 * GetProductDetails with the current filter values, and tapping a row opens a menu to view the
 * profile, chat, or send a notification. The three AsyncTask subclasses share the pDialog field
 * and the activity's list and spinner fields, and each is started from the main thread.
 */
package com.iu.ijobs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.iu.ijobs.pictures.LazyAdapter;
import com.iu.ijobs.users.tabs.TabsUsersPro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result rows are HashMaps keyed by the TAG constants below, so those constants must match the
 * server's JSON field names and the keys handed to LazyAdapter. The pDialog field is shared by all
 * three tasks.
 */
public class AllartistesRCR extends ListActivity {

	// Progress Dialog
	private ProgressDialog pDialog;
	private Dialog rankDialog;
	private ConnectionDetector cd;

	/**
	 * Search panel holding the filter widgets; hidden at start, toggled by the action_mess menu
	 * item, and hidden again after each search.
	 */
	private LinearLayout SearchID;
	private Spinner spinnerDom, spinnerPays, spinnerSexe, spinnerJobs;
	private EditText offretext, txtpaysx, txtsexex;

	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	JSONParser jsonParser = new JSONParser();

	/**
	 * Parallel arrays of ids and labels; LoadDomains and LoadJobs each reallocate and fill them,
	 * so they hold the list of whichever task parsed last.
	 */
	private String[] name_code, name_id;

	private String idjobs, idrm;

	// products JSONArray
	private JSONArray products = null;
	/**
	 * Job array from the last LoadJobs response; LoadDomains stores its array in products instead.
	 */
	private JSONArray productsjobs = null;

	// url to get all products list
	private static String url_all_products = "http://www.app-backend.example/api/getonlycompets.php";
	/**
	 * The user's "idr" from the session is appended to this URL, so the job list is per user.
	 */
	private static String url_all_jobs = "http://www.app-backend.example/api/getonlyjobs.php?idr=";

	/**
	 * Search endpoint; it receives sexex, paysx, domainx, expex, keywordx and idjobs as GET
	 * parameters.
	 */
	private static String url = "http://www.app-backend.example/api/getusers_filter_injobs.php";

	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	/**
	 * TAG_PRODUCTS names the array in job and search responses; domain responses are read under
	 * TAG_PRODUCT instead.
	 */
	public static final String TAG_PRODUCTS = "products";
	public static final String TAG_PRODUCT = "product";
	public static final String TAG_NAME = "name";
	/**
	 * These JSON keys double as the HashMap keys for each row, so values such as price, updated_at
	 * and created_at are stored under the same names they had in the response.
	 */
	public static final String TAG_URL = "price";
	public static final String TAG_DOMAIN = "updated_at";
	public static final String TAG_STATUT = "created_at";
	public static final String TAG_IDA = "ida";
	public static final String TAG_VUE = "vue";
	public static final String TAG_VOD = "vod";
	public static final String TAG_ONLINE = "statutonline";
	public static final String TAG_IDJOBS = "idjob";
	private static final String TAG_IDR = "idr";
	private static final String TAG_CPID = "cpid";
	private static final String TAG_NAMEX = "libelle";
	private static final String TAG_TYPE = "type";
	/**
	 * Read from each search result, but only annexp takes part in the experience filter.
	 */
	public static final String TAG_ANEXP = "annexpfilter";
	public static final String TAG_ANEXPUSER = "annexp";
	private static final String TAG_COMP = "search";
	private LazyAdapter adapter;
	private ListView Listview;
	private ImageView btmenux;
	private SeekBar seekBarExp;
	private EditText txtvalueSeek;
	private SessionManager session;
	private AdView mAdView;

	/**
	 * Builds the screen in a set order: views are looked up before listeners use them, and the
	 * network tasks start only after the connection check passes. Without a connection, a
	 * non-cancelable dialog offers only a button that finishes the activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_products);

		setTitle(getString(R.string.title_allcv));

		// permitAll removes StrictMode's thread checks, including the one that reports network
		// access on the main thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Admob ==> Charger la banniere
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		session = new SessionManager(getApplicationContext());

		// Set Seekbar to get value
		seekBarExp = (SeekBar) findViewById(R.id.seekBarExp);

		// Linear Id Search
		SearchID = (LinearLayout) findViewById(R.id.SearchID);

		txtvalueSeek = (EditText) findViewById(R.id.txtvalueSeek);

		txtsexex = (EditText) findViewById(R.id.txtsexex);

		offretext = (EditText) findViewById(R.id.offretxt);

		txtpaysx = (EditText) findViewById(R.id.txtpaysx);

		spinnerDom = (Spinner) findViewById(R.id.spinner1);

		spinnerJobs = (Spinner) findViewById(R.id.spinnerJobs);

		spinnerSexe = (Spinner) findViewById(R.id.spinnerSexe);

		spinnerJobs.setVisibility(View.VISIBLE);
		offretext.setVisibility(View.VISIBLE);

		SearchID.setVisibility(View.GONE);

		// The login check runs before any data is loaded; what it does on a missing session lies
		// in SessionManager.
		session.checkLogin();

		seekBarExp
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Mirrors the seek bar into txtvalueSeek, which the search button reads as
						// the minimum years of experience; for example, dragging to 4 puts "4"
						// there.
						txtvalueSeek.setText(String.valueOf(progress));
					}

				});

		cd = new ConnectionDetector(this);
		if (!cd.isConnectingToInternet()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.alertnointernet_title);
			builder.setMessage(R.string.alertnointernet_texte);

			builder.setCancelable(false);
			builder.setPositiveButton(R.string.InternetButtonclose,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			builder.show();

		} else {

			ArrayAdapter<CharSequence> adapter = ArrayAdapter
					.createFromResource(this, R.array.sexe_array,
							android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			spinnerSexe.setAdapter(adapter);
			spinnerSexe
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {
							// Only the text before the first "-" of the chosen entry is kept; an
							// entry "A-B" writes "A" to txtsexex, which the search sends as sexex.
							String s[] = spinnerSexe.getSelectedItem()
									.toString().split("-");
							txtsexex.setText(s[0]);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

			// Spinner Dropdown Pays
			spinnerPays = (Spinner) findViewById(R.id.spinnerPays);

			ArrayAdapter<CharSequence> adaptercp = ArrayAdapter
					.createFromResource(this, R.array.CountryCodes,
							android.R.layout.simple_spinner_item);
			// Specify the layout to use when the list of choices appears
			adaptercp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Apply the adapter to the spinner
			spinnerPays.setAdapter(adaptercp);
			spinnerPays
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int pos, long id) {
							// Same scheme with a comma: the text before the first "," is stored in
							// txtpaysx and sent as paysx.
							String s[] = spinnerPays.getSelectedItem()
									.toString().split(",");
							txtpaysx.setText(s[0]);
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {
						}
					});

			// Chargement des domaines
			new LoadDomains().execute();
			// Chargement des jobs
			new LoadJobs().execute();

			// Buttons
			Button update = (Button) findViewById(R.id.btsearch);
			final EditText critere = (EditText) findViewById(R.id.lbcritere);
			update.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A search starts only if the experience field has text or the criterion has
					// at least three characters; for example, criterion "ab" with an empty
					// experience field does nothing.
					if (txtvalueSeek.getText().length() > 0
							|| critere.getText().length() > 2) {
						// Just to disable the update button so we cant send
						// repeated
						// requests.
						Button update = (Button) findViewById(R.id.btsearch);
						update.setEnabled(false);
						update.setText("Requesting...");

						// The click handler already runs on the main thread, so this Runnable runs
						// at once; AsyncTask.execute must be called from that thread.
						AllartistesRCR.this.runOnUiThread(new Runnable() {
							public void run() {
								// Argument order matters to doInBackground: mode "2", sex,
								// country, domain id, experience, keyword, job id. Spinner
								// selections are turned into ids by SpinnerObject.idOf.
								new GetProductDetails().execute("2",
										txtsexex.getText().toString(), txtpaysx
												.getText().toString(),
										SpinnerObject.idOf(spinnerDom.getSelectedItem()),
										txtvalueSeek.getText().toString(),
										critere.getText().toString(),
										SpinnerObject.idOf(spinnerJobs.getSelectedItem()));

							}
						});

						// Enabling the search button again
						update.setEnabled(true);
						update.setText("SEARCH");
						SearchID.animate().withLayer();
						SearchID.setVisibility(View.GONE);
					}
				}
			});

			ListView lv = (ListView) findViewById(R.id.listXL);
			// Initial load in mode "1": every filter is sent as "0" and the local experience
			// threshold is 0, so no row is dropped.
			new GetProductDetails().execute("1", "0", "0", "0", "0", "0", "0");

			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// getting values from selected ListItem
					final String pid = ((TextView) view
							.findViewById(R.id.pid)).getText().toString();

					final String name = ((TextView) view
							.findViewById(R.id.name)).getText().toString();

					final String online = ((TextView) view
							.findViewById(R.id.onlinetxt)).getText().toString();

					final String profilurl = ((TextView) view
							.findViewById(R.id.profilurltxt)).getText()
							.toString();

					// Rows whose pid view is empty open no menu.
					if ("".equals(pid)) {
						return;
					} else {

						CharSequence[] item = {
								getString(R.string.show_cv),
								getString(R.string.tchatter_cv),
								getString(R.string.notiftchat) };
						AlertDialog.Builder builder = new AlertDialog.Builder(
								AllartistesRCR.this);
						builder.setIcon(R.drawable.icon);
						builder.setItems(item,
								new DialogInterface.OnClickListener() {

									public void onClick(
											DialogInterface dialog, int which) {
										session = new SessionManager(
												getApplicationContext());
										HashMap<String, String> user = session
												.getUserDetails();
										// which is the index into item: 0 opens the profile tabs,
										// 1 opens the chat, and 2 sends a notification.
										if ("0".equals(String.valueOf(which))) {
											session.checkLogin();
											if (session.isLoggedIn()) {
												Intent in = new Intent(
														getApplicationContext(),
														TabsUsersPro.class);
												in.putExtra("ida", pid);
												startActivity(in);
											}

										} else if ("1".equals(String
												.valueOf(which))) {

											// Chat needs three conditions: the row's online text
											// equals "ONLINE" exactly, the user is logged in, and
											// the session type is "r". A logged-in user of another
											// type gets no feedback, and a logged-out user is sent
											// to Login while this activity finishes.
											if (online.equals("ONLINE")) {
												if (session.isLoggedIn()) {

													if ("r".equals(user
															.get("type"))) {
														Intent izn = new Intent(
																AllartistesRCR.this,
																Messenger.class);
														// sending pid to next
														// activity
														izn.putExtra("touserid",
																pid);
														izn.putExtra(
																"tousername",
																name);
														izn.putExtra(
																"topicture",
																profilurl);
														startActivity(izn);
													}

												} else {
													Toast.makeText(
															getApplicationContext(),
															R.string.Session_notif_temp,
															Toast.LENGTH_LONG)
															.show();
													Intent i = new Intent(
															AllartistesRCR.this,
															Login.class);
													startActivity(i);
													finish();
												}

											} else {
												Toast.makeText(
														getApplicationContext(),
														R.string.Session_notif_temp_ko,
														Toast.LENGTH_LONG)
														.show();
											}
										} else if ("2".equals(String
												.valueOf(which))) {

											if (session.isLoggedIn()) {
												if ("r".equals(user.get("type"))) {
													// Sends the fixed notif_instant text from the
													// session's idr to the row's pid with type "r", then
													// shows the notif_send toast.
													SendMessenger sendX = new SendMessenger();
													sendX.sendMessage(user
															.get("idr"), pid,
															getString(R.string.notif_instant),
															"r");
													Toast.makeText(
															getApplicationContext(),
															R.string.notif_send,
															Toast.LENGTH_LONG)
															.show();
												} else {
													Toast.makeText(
															getApplicationContext(),
															R.string.liboption_recruteur,
															Toast.LENGTH_LONG)
															.show();
												}
											} else {
												Toast.makeText(
														getApplicationContext(),
														R.string.Session_notif_temp,
														Toast.LENGTH_LONG)
														.show();
												// Unlike the chat branch, this branch opens Login
												// without finishing the activity.
												Intent i = new Intent(
														AllartistesRCR.this,
														Login.class);
												startActivity(i);

											}

										}
									}
								});
						builder.show();
					}

				}
			});
		}
	}

	// la methode chargée de créer le menu | doit être retournée à TRUE
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.mainx, menu);
		return true;
	}

	// la methode qui est notifiée du click sur un item du menu
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every item returns true, whether it is handled or not.
		switch (item.getItemId()) {
		case R.id.action_refresh:
			Intent in = new Intent(this, AllartistesRCR.class);
			// Refresh starts a new instance of this activity and finishes the current one, so all
			// tasks run again from onCreate.
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(in);
			finish();
			break;
		case R.id.action_mess:
			// Toggles the search panel between GONE and VISIBLE; an INVISIBLE panel is left
			// unchanged.
			if (SearchID.getVisibility() == View.GONE) {
				SearchID.animate().withLayer();
				SearchID.setVisibility(View.VISIBLE);
			} else if (SearchID.getVisibility() == View.VISIBLE) {
				SearchID.animate().withLayer();
				SearchID.setVisibility(View.GONE);
			}
			break;
		}

		return true;
	}

	/**
	 * Fetches the current user's jobs and fills spinnerJobs. Parsing runs in doInBackground and
	 * adds to labelsjobs; the spinner adapter is bound in onPostExecute on the main thread.
	 */
	class LoadJobs extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread create Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AllartistesRCR.this);
			pDialog.setMessage("Loading Topics...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
		}

		/**
		 * getting All jobs from url
		 * */
		protected String doInBackground(String... args) {

			// The session is re-created here to read the user's idr for the URL.
			session = new SessionManager(getApplicationContext());
			HashMap<String, String> user = session.getUserDetails();

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// products with empty JSON string
			ArrayList<HashMap<String, String>> productsListjobs = new ArrayList<HashMap<String, String>>();

			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(
					url_all_jobs + user.get("idr"), "GET", params);
			Log.i("jobsx", url_all_jobs + user.get("idr"));

			try {
				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);

				// With any success value other than 1, no entries are added, and the job spinner
				// is bound with whatever labelsjobs already held.
				if (success == 1) {
					// products found
					// Getting Array of products
					productsjobs = json.getJSONArray(TAG_PRODUCTS);
					// The arrays are sized to the response, so three jobs give length 3, filled by
					// loop position.
					name_code = new String[productsjobs.length()];
					name_id = new String[productsjobs.length()];
					// looping through All products
					for (int i = 0; i < productsjobs.length(); i++) {
						JSONObject c = productsjobs.getJSONObject(i);

						// Storing each json item in variable
						String id = c.getString(TAG_CPID);
						String name = c.getString(TAG_NAMEX);

						name_id[i] = c.getString(TAG_CPID);
						name_code[i] = c.getString(TAG_NAMEX);
						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						map.put(TAG_CPID, id);
						map.put(TAG_NAMEX, name);

						// adding HashList to ArrayList
						productsListjobs.add(map);

						// Each entry becomes a SpinnerObject of cpid and libelle. A missing key
						// throws JSONException, which ends the loop but keeps the entries added so
						// far.
						labelsjobs.add(new SpinnerObject(id, name));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all products
			// updating UI from Background Thread

			AllartistesRCR.this.runOnUiThread(new Runnable() {
				// onPostExecute already runs on the main thread, so runOnUiThread executes this
				// Runnable immediately.
				public void run() {
					// This list is new and empty, so the SimpleAdapter given to setListAdapter
					// shows no rows; the parsed jobs reach the UI only through labelsjobs.
					ArrayList<HashMap<String, String>> productsListjobs = new ArrayList<HashMap<String, String>>();

					// Updating parsed JSON data into ListView
					ListAdapter adapter = new SimpleAdapter(AllartistesRCR.this,
							productsListjobs, R.layout.list_item_spin,
							new String[] { TAG_CPID, TAG_NAMEX }, new int[] {
									R.id.pid, R.id.name });
					// updating listview
					setListAdapter(adapter);

					// The ArrayAdapter shows each SpinnerObject through its toString.
					ArrayAdapter<SpinnerObject> dataAdapter1 = new ArrayAdapter<SpinnerObject>(
							getApplicationContext(),
							android.R.layout.simple_spinner_item, labelsjobs);

					// Drop down layout style - list view with radio button
					dataAdapter1
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					// attaching data adapter to spinner
					spinnerJobs.setAdapter(dataAdapter1);

				}
			});
			// Dismisses the dialog that pDialog holds at this moment; all three tasks assign that
			// field in onPreExecute, so it may be another task's dialog.
			pDialog.dismiss();
		}

	}

	/**
	 * Both lists are filled by the loaders' background threads and handed to the spinner adapters
	 * in onPostExecute. Neither list is cleared, so each run adds to what is already there.
	 */
	List<SpinnerObject> labelsjobs = new ArrayList<SpinnerObject>();
	List<SpinnerObject> labels = new ArrayList<SpinnerObject>();

	/**
	 * Same flow as LoadJobs, but for domains: a fixed URL with no user id, the array read under
	 * TAG_PRODUCT, and the result bound to spinnerDom.
	 */
	class LoadDomains extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AllartistesRCR.this);
			pDialog.setMessage("Loading Topics...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
		}

		@Override
		protected String doInBackground(String... args) {

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			// products with empty JSON string
			ArrayList<HashMap<String, String>> productsList = new ArrayList<HashMap<String, String>>();

			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
					params);

			Log.i("domain: ", json.toString());

			try {
				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);

				// Same parsing as LoadJobs, except it reads the "product" array; a response
				// without that key throws JSONException here and adds nothing to labels.
				if (success == 1) {
					// products found
					// Getting Array of products
					products = json.getJSONArray(TAG_PRODUCT);
					name_code = new String[products.length()];
					name_id = new String[products.length()];
					// looping through All products
					for (int i = 0; i < products.length(); i++) {
						JSONObject c = products.getJSONObject(i);

						// Storing each json item in variable
						String id = c.getString(TAG_CPID);
						String name = c.getString(TAG_NAMEX);

						name_id[i] = c.getString(TAG_CPID);
						name_code[i] = c.getString(TAG_NAMEX);
						// creating new HashMap
						HashMap<String, String> map = new HashMap<String, String>();

						// adding each child node to HashMap key => value
						map.put(TAG_CPID, id);
						map.put(TAG_NAMEX, name);

						// adding HashList to ArrayList
						productsList.add(map);

						// labels feeds spinnerDom, and the cpid chosen there is sent as domainx.
						labels.add(new SpinnerObject(id, name));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all products
			// updating UI from Background Thread

			AllartistesRCR.this.runOnUiThread(new Runnable() {
				public void run() {
					ArrayList<HashMap<String, String>> productsList = new ArrayList<HashMap<String, String>>();

					// Updating parsed JSON data into ListView
					ListAdapter adapter = new SimpleAdapter(AllartistesRCR.this,
							productsList, R.layout.list_item_spin, new String[] {
									TAG_CPID, TAG_NAMEX }, new int[] { R.id.pid,
									R.id.name });
					// updating listview
					setListAdapter(adapter);

					ArrayAdapter<SpinnerObject> dataAdapter1 = new ArrayAdapter<SpinnerObject>(
							getApplicationContext(),
							android.R.layout.simple_spinner_item, labels);

					// Drop down layout style - list view with radio button
					dataAdapter1
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

					// attaching data adapter to spinner
					spinnerDom.setAdapter(dataAdapter1);

				}
			});
			pDialog.dismiss();
		}

	}

	/**
	 * Background Async Task to Get complete offre details
	 * */
	class GetProductDetails extends AsyncTask<String, String, String> {

		/**
		 * This task shows its dialog, and setCancelable(false) blocks dismissal by the user until
		 * onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(AllartistesRCR.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Getting profile details
		 * */
		protected String doInBackground(final String... args) {
					// args follow the order set by the callers. select picks the parameter set:
					// "1" sends zeros, "2" sends the given filters, and any other value sends no
					// parameters.
					String select = args[0];
					// The local idjobs shadows the field of the same name.
					String sexex = args[1], paysx = args[2], domainx = args[3], expex = args[4], keywordx = args[5], idjobs = args[6];
					ArrayList<HashMap<String, String>> userList = new ArrayList<HashMap<String, String>>();
					// Building Parameters
					List<NameValuePair> params = new ArrayList<NameValuePair>();

					JSONParser jParser = new JSONParser();

					if ("1".equals(select)) {
						params.add(new BasicNameValuePair("sexex", "0"));
						params.add(new BasicNameValuePair("paysx", "0"));
						params.add(new BasicNameValuePair("domainx", "0"));
						params.add(new BasicNameValuePair("expex", "0"));
						params.add(new BasicNameValuePair("keywordx", "0"));
						params.add(new BasicNameValuePair("idjobs", "0"));
					} else if ("2".equals(select)) {

						params.add(new BasicNameValuePair("sexex", sexex));
						params.add(new BasicNameValuePair("paysx", paysx));
						params.add(new BasicNameValuePair("domainx", domainx));
						params.add(new BasicNameValuePair("expex", expex));
						params.add(new BasicNameValuePair("keywordx", keywordx));
						params.add(new BasicNameValuePair("idjobs", idjobs));
					}
					
					// Logs the raw arguments, which in mode "1" are not what is sent; the request
					// carries fixed zeros instead.
					Log.i("success", sexex + ":" + paysx + ":" + domainx + ":" + expex + ":" + keywordx + ":" + idjobs);

					// The request runs here on the background thread; only the parsing and the
					// list update are posted to the main thread.
					final JSONObject json = jParser.makeHttpRequest(url, "GET",
								params);

			// updating UI from Background Thread
			AllartistesRCR.this.runOnUiThread(new Runnable() {
				// Parsing happens on the main thread because it builds and installs the ListView
				// adapter.
				public void run() {
					try {

						// json success element
						int success = json.getInt(TAG_SUCCESS);
						// On success each row is parsed; any other value produces a single
						// placeholder row and a toast.
						if (1 == success) {
							// successfully received product details
							JSONArray products = json.getJSONArray(TAG_PRODUCTS); // JSON
																					// Array

							// loop through returned rows (products)
							for (int i = 0; i < products.length(); i++) {
								HashMap<String, String> map = new HashMap<String, String>(); // HashMap

								JSONObject c = products.getJSONObject(i);

								// Storing each json item in variable
								String id = c.getString(TAG_IDA);
								String pseudo = c.getString(TAG_NAME);
								// price is the only optional field: a missing key gives "", while
								// any other missing key throws JSONException and stops the loop,
								// leaving the rows added so far on screen.
								String price = c.optString(TAG_URL);
								String domain = c.getString(TAG_DOMAIN);
								String statutd = c.getString(TAG_STATUT);
								String vue = c.getString(TAG_VUE);
								String vod = c.getString(TAG_VOD);
								String online = c.getString(TAG_ONLINE);
								int annexpuser = c.getInt(TAG_ANEXPUSER);
								c.getInt(TAG_ANEXP);
								// Experience filter: rows whose annexp is below expex are dropped,
								// and an empty expex counts as 0; for example, expex "5" drops
								// annexp 3 and keeps 5 and 7.
								if (annexpuser < (expex.length() > 0 ? Integer.parseInt(expex) : 0)) {

								} else {
									// add each value in HashMap
									map.put(TAG_IDA, id);
									map.put(TAG_NAME, pseudo);
									map.put(TAG_URL, price);
									map.put(TAG_DOMAIN, domain);
									map.put(TAG_STATUT, statutd);
									map.put(TAG_VUE, vue);
									map.put(TAG_VOD, vod);
									map.put(TAG_ONLINE, online);

									userList.add(map);
								}

								// The adapter is rebuilt after each row over the growing userList,
								// so the last one covers every kept row. With zero rows, no
								// adapter is set and the ListView keeps its previous one.
								Listview = (ListView) findViewById(R.id.listXL);
								adapter = new LazyAdapter(AllartistesRCR.this,
										userList);
								Listview.setAdapter(adapter);
							}
						} else {
							// The placeholder row carries only the message under updated_at; its
							// map has no other keys.
							HashMap<String, String> map = new HashMap<String, String>();
							map.put(TAG_DOMAIN, "Pas de resultat ! Utiliser le filtre svp");
							userList.add(map);
							Listview = (ListView) findViewById(R.id.listXL);
							adapter = new LazyAdapter(AllartistesRCR.this,
									userList);
							Listview.setAdapter(adapter);
							Toast.makeText(getApplicationContext(),
									R.string.pas_ligne_ko, Toast.LENGTH_LONG)
									.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});
			// Returns null; onPostExecute ignores its argument and only dismisses the dialog.
			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog **
		 * 
		 * @param file_url
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once got all details
			pDialog.dismiss();
		}
	}
}

/*
 * Lists user profiles from a remote filter service and lets the current user open a profile, start
 * a chat or send an instant notification. On create, after an internet check, one task loads the
 * domain list into the domain spinner and a second task runs an unfiltered user query. The search
 * button reruns that query with sex, country, domain, experience and keyword taken from the hidden
 * filter panel. Each query makes its HTTP request off the main thread, then parses the response
 * and binds rows to the list on the UI thread. Both tasks share the pDialog field, and the session
 * decides which row actions go ahead.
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
 * ListActivity whose own list adapter is set by LoadDomains, while the visible results go into the
 * listXL ListView through LazyAdapter.
 */
public class Allartistesm extends ListActivity {


	/**
	 * Endpoint read by LoadDomains with no parameters; its product array fills the domain spinner.
	 */
	private static String url_all_products = "http://www.jobboard.example/apps/getonlycompetsm.php";
	JSONParser jsonParser = new JSONParser();
	
	/**
	 * Endpoint read by GetProductDetails with the five filter parameters; it returns matching
	 * users under products.
	 */
	private static String url = "http://www.jobboard.example/apps/getusers_filter.php";

	/**
	 * These keys serve twice: as JSON field names in the responses and as map keys in each row
	 * passed to LazyAdapter, so changing a value changes both.
	 */
	public static final String TAG_SUCCESS = "success";
	public static final String TAG_NAME = "name";
	public static final String TAG_IDA = "ida";
	public static final String TAG_ANEXPUSER = "annexp";
	public static final String TAG_ANEXP = "annexpfilter";
	public static final String TAG_URL = "price";
	public static final String TAG_DOMAIN = "updated_at";
	public static final String TAG_STATUT = "created_at";
	public static final String TAG_VUE = "vue";
	public static final String TAG_VOD = "vod";
	public static final String TAG_ONLINE = "statutonline";
	public static final String TAG_PRODUCTS = "products";
	public static final String TAG_PRODUCT = "product";
	private static final String TAG_CPID = "cpid";
	private static final String TAG_NAMEX = "libelle";
	private static final String TAG_IDR = "idr";
	public static final String TAG_IDJOBS = "idjob";

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.mainx, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh restarts this screen as a new instance and finishes the current one; the other
		// item shows or hides the filter panel.
		switch (item.getItemId()) {
		case R.id.action_refresh: {
			Intent in = new Intent(this, Allartistesm.class);
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(in);	
			finish();
		}
			break;
			case R.id.action_mess: {
			// Toggles only between GONE and VISIBLE; a panel that is INVISIBLE is left as it is.
			if(SearchID.getVisibility() == View.GONE){
				 
                SearchID.animate()
                               .withLayer();   
                SearchID.setVisibility(View.VISIBLE);
 			} else if(SearchID.getVisibility() == View.VISIBLE ){
				SearchID.animate()
                .withLayer();   
				SearchID.setVisibility(View.GONE);
			}
		}
			break;

		default:
			break;
		}

		return true;
	}

	private JSONArray products = null;
	private ConnectionDetector cd;
	private SessionManager session;
	private String[] name_code;
	private String[] name_id;
	private AdView mAdView;
	private String idjobs;
	private String idrm;
	/**
	 * Used by LoadDomains; GetProductDetails builds its own parser on each run.
	 */
	JSONParser jParser = new JSONParser();
	private Spinner spinnerDom;
	/**
	 * Filled by LoadDomains on the worker thread and bound to spinnerDom in its onPostExecute, so
	 * the spinner is empty until that task finishes.
	 */
	List<SpinnerObject> labels = new ArrayList<>();
	/**
	 * Shared by both tasks: each onPreExecute replaces it, and each onPostExecute dismisses
	 * whatever dialog it holds at that moment.
	 */
	private ProgressDialog pDialog;
	private ListView Listview;
	private LazyAdapter adapter;
	private ImageView btmenux;
	private LinearLayout SearchID;
	private Spinner spinnerSexe;
	private Spinner spinnerPays;
	private EditText txtvalueSeek;
	private EditText txtsexex;
	private EditText txtpaysx;
	private SeekBar seekBarExp;
	private Dialog rankDialog;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_products);
		setTitle(getString(R.string.title_allcv));

		// Lifts all StrictMode thread checks for the main thread, so blocking calls made there are
		// not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		session = new SessionManager(getApplicationContext());
		
		seekBarExp = (SeekBar) findViewById(R.id.seekBarExp);
		SearchID = (LinearLayout) findViewById(R.id.SearchID);
		txtvalueSeek = (EditText) findViewById(R.id.txtvalueSeek);
		txtsexex= (EditText) findViewById(R.id.txtsexex);
		txtpaysx= (EditText) findViewById(R.id.txtpaysx);
		spinnerDom= (Spinner) findViewById(R.id.spinner1);
		spinnerSexe = (Spinner) findViewById(R.id.spinnerSexe);

		SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progressValue, boolean fromUser) {

				txtvalueSeek.setText(String.valueOf(progressValue));
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {}
		};
		seekBarExp.setOnSeekBarChangeListener(seekBarChangeListener);
		
		cd = new ConnectionDetector(this);
		// Without a connection only the blocking alert is shown, and its button finishes the
		// screen; none of the spinners, tasks or listeners below are set up.
		if (!cd.isConnectingToInternet()) {			
			AlertDialog.Builder builder = new AlertDialog.Builder(Allartistesm.this);
	    	builder
     		.setTitle(R.string.alertnointernet_title)
     		.setMessage(R.string.alertnointernet_texte)
     		.setCancelable( false )
     		.setPositiveButton(R.string.InternetButtonclose, new DialogInterface.OnClickListener() {
     			public void onClick(DialogInterface dialog, int which) {
     				finish();
     			}
     		})
     		.show(); 
		} else{

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
		        R.array.sexe_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSexe.setAdapter(adapter);
		spinnerSexe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Keeps the text before the first hyphen as the sex filter value, or the whole
				// entry if it has no hyphen.
				String[] gx = spinnerSexe.getSelectedItem().toString().split("-");
				txtsexex.setText(gx[0]);
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		 spinnerPays = (Spinner) findViewById(R.id.spinnerPays);
		ArrayAdapter<CharSequence> adaptercp = ArrayAdapter.createFromResource(this,
		        R.array.CountryCodes, android.R.layout.simple_spinner_item);
		adaptercp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerPays.setAdapter(adaptercp);
		spinnerPays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Keeps the text before the first comma as the country filter value.
				String[] gy = spinnerPays.getSelectedItem().toString().split(",");
				txtpaysx.setText(gy[0]);
			}
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	// Started before the results query, so the domain spinner fills alongside the first user list.
	new LoadDomains().execute();
	SearchID.setVisibility(View.GONE);
	Button update = (Button) findViewById(R.id.btsearch);
	final EditText critere = (EditText) findViewById(R.id.lbcritere);
	update.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Search runs only when an experience value exists or the keyword has at least three
			// characters; for example, an empty experience with the keyword ab does nothing.
			if(txtvalueSeek.getText().length() > 0 || critere.getText().length()> 2 ){
				  runOnUiThread(new Runnable() {
					public void run() {
						// Argument order matters: mode 2, sex, country, domain id, experience,
						// keyword, matching the params indexes read in doInBackground.
						new GetProductDetails().execute("2",txtsexex.getText().toString(),txtpaysx.getText().toString(),SpinnerObject.idOf(spinnerDom.getSelectedItem()),txtvalueSeek.getText().toString(),critere.getText().toString());

					}
				});
			  	
				// Relabels the button and hides the panel right after starting the task, without
				// waiting for results.
				Button update = (Button) findViewById(R.id.btsearch);
				update.setEnabled(true);
				update.setText("TERMINE");
				SearchID.animate()
                .withLayer();   
				SearchID.setVisibility(View.GONE);
				
			}
			
		}
	});

	try {
		Intent inx = getIntent();
		idrm = inx.getStringExtra(TAG_IDR);
		idjobs = inx.getStringExtra(TAG_IDJOBS);
		
		// Both extras default to 0 only when both are missing; if just one is present, the other
		// stays null.
		if (idrm == null && idjobs == null) {

			idrm = "0";
			idjobs ="0";

		}
	} catch (Exception e) {
	}
	ListView lv = (ListView) findViewById(R.id.listXL);
	// Mode 1 ignores the other arguments and sends 0 for every filter, which gives the unfiltered
	// first listing.
	new GetProductDetails().execute("1","0","0","0","0","0");

	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Row data is read back from the row's TextViews, so these view ids must exist in each
			// row view of the list.
			final String pid = ((TextView) view.findViewById(R.id.pid))
					.getText().toString();
			final String name = ((TextView) view.findViewById(R.id.name))
					.getText().toString();
			final String online = ((TextView) view.findViewById(R.id.onlinetxt))
					.getText().toString();
			final String profilurl = ((TextView) view.findViewById(R.id.profilurltxt))
					.getText().toString();
			// Rows with an empty id get no action dialog.
			if (!"".equals(pid)) {
				CharSequence[] items = {getString(R.string.show_cv),
						getString(R.string.tchatter_cv), getString(R.string.notiftchat),};
				
				AlertDialog.Builder builder = new AlertDialog.Builder(Allartistesm.this);
				builder.setIcon(R.drawable.icon);
				builder.setItems(items, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						session = new SessionManager(getApplicationContext());
						HashMap<String, String> user = session.getUserDetails();
						// which is the index in items: 0 shows the profile, 1 opens chat, 2 sends
						// an instant notification.
						if("0".equals(String.valueOf(which))){
							// checkLogin runs first, and the profile screen opens only if the
							// session then reports a logged-in user.
							session.checkLogin();
						 if (session.isLoggedIn()){ 
							
								Intent in = new Intent(getApplicationContext(),
										TabsUsersPro.class);	
										in.putExtra(TAG_IDA, pid);
										startActivity(in);}
								
						}else if("1".equals(String.valueOf(which))){
							// Chat requires the row's online text to equal ONLINE exactly.
							// Logged-in users whose type is not r get no response, while
							// logged-out users are sent to Login and this screen finishes.
							if(online.equals("ONLINE"))
							{
								if(session.isLoggedIn()){
									if("r".equals(user.get("type"))){
										Intent izn = new Intent(Allartistesm.this, Messenger.class);
										izn.putExtra("touserid", pid);
										izn.putExtra("tousername", name);
										izn.putExtra("topicture", profilurl);
										startActivity(izn);
									}
								}else{
									Toast.makeText(getApplicationContext(), R.string.Session_notif_temp, Toast.LENGTH_LONG).show();
									Intent i = new Intent(Allartistesm.this, Login.class);
									startActivity(i);
									finish();
								}
								}else{Toast.makeText(getApplicationContext(), R.string.Session_notif_temp_ko, Toast.LENGTH_LONG).show();}
						}else if("2".equals(String.valueOf(which))){
							// Only users of type r send the notification, from their stored idr to
							// the row's id; logged-out users go to Login, but this screen stays
							// open.
							if( session.isLoggedIn()){
								if("r".equals(user.get("type"))){
								 SendMessenger sendX = new SendMessenger();
								   sendX.sendMessage(user.get("idr"), pid,getString(R.string.notif_instant),"r");
									Toast.makeText(getApplicationContext(), R.string.notif_send, Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(getApplicationContext(), R.string.liboption_recruteur, Toast.LENGTH_LONG).show();
								}
								
								}else{
										Toast.makeText(getApplicationContext(), R.string.Session_notif_temp, Toast.LENGTH_LONG).show();
									Intent i = new Intent(Allartistesm.this, Login.class);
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

	/**
	 * Fetches the domain list and turns each record into a SpinnerObject built from cpid and
	 * libelle.
	 */
	class LoadDomains extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This dialog is built but not shown here. onPostExecute dismisses whatever pDialog
			// holds by then, which, after onCreate starts GetProductDetails, is that task's
			// dialog.
			pDialog = new ProgressDialog(Allartistesm.this);
			pDialog.setMessage("Loading Topics...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			
		}

		protected String doInBackground(String... args) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();

			
			ArrayList<HashMap<String, String>> productsList = new ArrayList<HashMap<String, String>>();
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",
					params);

			Log.i("domain: ", json.toString());

			try {
				// Any success value other than 1 leaves labels and the arrays untouched, so the
				// spinner stays empty.
				int success = json.getInt(TAG_SUCCESS);

				if (success == 1) {
					products = json.getJSONArray(TAG_PRODUCT);
					name_code = new String[products.length()];
					name_id = new String[products.length()];
					HashMap<String, String> map = new HashMap<String, String>();

					for (int i = 0; i < products.length(); i++) {
						JSONObject c = products.getJSONObject(i);

						String id = c.getString(TAG_CPID);
						String name = c.getString(TAG_NAMEX);
						

						// name_id and name_code are index-aligned: entry i of each comes from the
						// same record.
						name_id[i] = c.getString(TAG_CPID);
						name_code[i] = c.getString(TAG_NAMEX);

						map.put(TAG_CPID, id);
						map.put(TAG_NAMEX, name);

						productsList.add(map);
						// A JSONException on any record stops the loop, keeping the labels added
						// before it.
						labels.add(new SpinnerObject(id, name));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}


		@Override
		protected void onPostExecute(String file_url) {
			
			runOnUiThread(new Runnable() {
				public void run() {
					// The list adapter gets a new empty list, so the ListActivity's own list shows
					// no domain rows; only spinnerDom receives the labels.
					ArrayList<HashMap<String, String>> productsList = new ArrayList<HashMap<String, String>>();
					ListAdapter adapter = new SimpleAdapter(
							Allartistesm.this, productsList,
							R.layout.list_item_spin, new String[] { TAG_CPID, TAG_NAMEX},
							new int[] { R.id.pid, R.id.name });
					setListAdapter(adapter);
					
					ArrayAdapter<SpinnerObject> dataAdapter1 = new ArrayAdapter<SpinnerObject>(
							getApplicationContext(),
							android.R.layout.simple_spinner_item, labels);
					dataAdapter1
							.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					
					spinnerDom.setAdapter(dataAdapter1);
				}
			});

			pDialog.dismiss();
		}

	}

	/**
	 * Queries users with the given filters and binds the rows that are kept to listXL.
	 */
	class GetProductDetails extends AsyncTask<String, String, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Allartistesm.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		protected String doInBackground(final String... params) {

					// params must hold six strings; select 1 means unfiltered, and 2 means use the
					// next five values.
					String select = params[0];
					String sexex = params[1];
					String paysx = params[2];
					String domainx = params[3];
					String expex = params[4];
					String keywordx = params[5];
					List<NameValuePair> params1 = new ArrayList<NameValuePair>();
					JSONParser jParser = new JSONParser();
					
					// For any other select value, no parameters are sent.
					if("1".equals(select)){
							params1.add(new BasicNameValuePair("sexex", "0"));
		    				params1.add(new BasicNameValuePair("paysx", "0"));
		    				params1.add(new BasicNameValuePair("domainx", "0"));
		    				params1.add(new BasicNameValuePair("expex", "0"));
		    				params1.add(new BasicNameValuePair("keywordx","0"));
						}else if("2".equals(select)){
							params1.add(new BasicNameValuePair("sexex", sexex));
		    				params1.add(new BasicNameValuePair("paysx", paysx));
		    				params1.add(new BasicNameValuePair("domainx", domainx));
		    				params1.add(new BasicNameValuePair("expex", expex));
		    				params1.add(new BasicNameValuePair("keywordx",keywordx));

					}
							
					Log.i("success",sexex+":"+paysx+":"+domainx+":"+expex+":"+keywordx+":");
					// The request runs on the worker thread; json is final so the UI-thread
					// Runnable below can read it.
					final JSONObject json = jParser.makeHttpRequest(url, "GET",params1);

			// Parsing and list binding happen on the UI thread, because views may only be touched
			// there.
			runOnUiThread(new Runnable() {
				public void run() {
					HashMap<String, String> map;
					 ArrayList<HashMap<String, String>> userList = new ArrayList<HashMap<String, String>>();
					try {
						int cs = json.getInt(TAG_SUCCESS);
						// On failure a single row is shown, carrying only the no-result message
						// under updated_at, along with a toast.
						if (cs != 1 ) {
							 map = new HashMap<String, String>();
						
							
							 map.put(TAG_DOMAIN, "Pas de resultat ! Utiliser le filtre svp");
							userList.add(map);
							Listview = (ListView) findViewById(R.id.listXL);
							adapter = new LazyAdapter(Allartistesm.this, userList);
							Listview.setAdapter(adapter);
							Toast.makeText(getApplicationContext(), R.string.pas_ligne_ko, Toast.LENGTH_LONG).show();
						}else {

							JSONArray products = json.getJSONArray(TAG_PRODUCTS);
							
							for (int i = 0; i < products.length(); i++) {
								 map = new HashMap<String, String>();
								
								JSONObject c = products.getJSONObject(i);
								String id = c.getString(TAG_IDA);
								String pseudo = c.getString(TAG_NAME);
								// price is optional and becomes an empty string when absent. The
								// other fields are required, and a missing one throws, ending the
								// loop with the rows kept so far.
								String price = c.optString(TAG_URL);
								String domain = c.getString(TAG_DOMAIN);
								String statutd = c.getString(TAG_STATUT);
								String vue = c.getString(TAG_VUE);
								String vod = c.getString(TAG_VOD);
								String online = c.getString(TAG_ONLINE);
								// annexp is compared with the requested experience, and an empty
								// expex counts as 0. So the initial mode 1 call, which passes 0,
								// keeps every user, while expex 5 drops a user with 3.
								int annexpuser = c.getInt(TAG_ANEXPUSER);
								// The value is discarded, but the read still requires annexpfilter
								// to be an integer.
								c.getInt(TAG_ANEXP);
								
								
								// Only list users with at least the requested years of experience
								if(annexpuser >= (expex.length() > 0 ? Integer.parseInt(expex) : 0)){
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
								 
								 // The list is rebound after every record, so the last binding
								 // shows all kept rows; if records exist but none pass, the list
								 // ends with an empty adapter.
								 Listview = (ListView) findViewById(R.id.listXL);
								adapter = new LazyAdapter(Allartistesm.this, userList);
								Listview.setAdapter(adapter);
								
							}
						} 

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});

			return null;
		}

		@Override
		protected void onPostExecute(String file_url) {
			// Dismisses the dialog held in pDialog. The Runnable from doInBackground is posted
			// before this call is scheduled, so the rows are normally bound first.
			pDialog.dismiss();
		}
	}
}

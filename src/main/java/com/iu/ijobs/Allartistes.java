/*
 * Shows a list of user profiles fetched as JSON from a filter endpoint, with a search panel that
 * starts hidden and is toggled from the menu. onCreate wires the sex, country and experience
 * controls to hidden text fields, starts LoadDomains to fill the domain spinner from a second
 * endpoint, then starts GetProductDetails with select "1" for an unfiltered list. The search
 * button reruns GetProductDetails with select "2" and the current field values. GetProductDetails
 * posts parsing and list building to the UI thread and keeps only users whose experience reaches
 * the chosen minimum. Tapping a row opens a dialog to view the profile, chat or send a
 * notification, each gated on the session.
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
 * Lists user profiles with a collapsible filter panel. LoadDomains fills the domain spinner, and
 * GetProductDetails fills the list, first unfiltered and then on each search.
 */
public class Allartistes extends ListActivity {
	// Progress Dialog
	private ProgressDialog pDialog;
	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	JSONParser jsonParser = new JSONParser(); 
	/**
	 * Filter panel: hidden at startup, toggled by the action_mess menu item, and hidden again
	 * after each accepted search.
	 */
	private LinearLayout SearchID;
	// url to get the filtered users list
	private static String url = "http://www.portal.example/apps/getusers_filter.php";
	// url to get all topics list
	private static String url_all_products = "http://www.portal.example/apps/getonlycompets.php";
	/**
	 * spinnerDom holds SpinnerObject items built by LoadDomains; spinnerSexe and spinnerPays use
	 * string-array resources and copy a prefix of the selected text into txtsexex and txtpaysx.
	 */
	private Spinner spinnerDom,spinnerSexe,spinnerPays;
	/**
	 * Domain entries appended by LoadDomains on its background thread and handed to spinnerDom's
	 * adapter on the UI thread; nothing here clears it, so each LoadDomains run adds to it.
	 */
	List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
	// JSON Node names
	public static final String TAG_SUCCESS = "success";
	private static final String TAG_COMP = "search";
	private static final String TAG_TYPE = "type";
	private static final String TAG_CPID = "cpid";
	private static final String TAG_NAMEX = "libelle";
	public static final String TAG_ANEXP = "annexpfilter";
	public static final String TAG_PRODUCTS = "products";
	public static final String TAG_PRODUCT = "product";
	public static final String TAG_IDA = "ida";
	private static final String TAG_IDR = "idr";
	public static final String TAG_IDJOBS = "idjob";
	public static final String TAG_NAME = "name";
	public static final String TAG_DOMAIN = "updated_at";
	public static final String TAG_STATUT = "created_at";
	public static final String TAG_VUE = "vue";
	public static final String TAG_VOD = "vod";
	public static final String TAG_ONLINE = "statutonline";
	/**
	 * Read with optString, so a user without this field gets an empty string instead of aborting
	 * the parse.
	 */
	public static final String TAG_URL = "price";
	/**
	 * Per-user experience, compared in GetProductDetails against the minimum taken from the
	 * experience filter.
	 */
	public static final String TAG_ANEXPUSER = "annexp";
	// Connection detector
	private ConnectionDetector cd;
	/**
	 * Its progress is mirrored into txtvalueSeek, which is the experience value sent with a
	 * search.
	 */
	private SeekBar seekBarExp;
	/**
	 * Hidden carriers of the current filter values read by the search button; txtsexex and
	 * txtpaysx are filled from the spinners, txtvalueSeek from the seek bar.
	 */
	private EditText txtvalueSeek, txtsexex, txtpaysx;
	private ImageView btmenux;
	private ListView Listview;
	private LazyAdapter adapter;
	private Dialog rankDialog;
	/**
	 * Read from the launching Intent; both fall back to "0" only when both extras are absent.
	 */
	private String idjobs,idrm;
	private AdView mAdView;
	// topics JSONArray
	private JSONArray products = null;
	// ID
	private String[] name_id,name_code;
    private SessionManager session;

    /**
     * Builds the UI, then either shows a blocking no-connection dialog or wires the filters,
     * starts both background loads and sets the row click handler; with no connection none of the
     * listeners or tasks below are set up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_products);
        setTitle(getString(R.string.title_allcv));
        
        // Allows network calls on the UI thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest =  new AdRequest.Builder().build();
		// The ad is requested before the connectivity check, so it is requested on both paths.
		mAdView.loadAd(adRequest);
		
		session = new SessionManager(getApplicationContext());
				  
		seekBarExp 	= (SeekBar) findViewById(R.id.seekBarExp); 
		SearchID = (LinearLayout) findViewById(R.id.SearchID);  		
		txtvalueSeek = (EditText) findViewById(R.id.txtvalueSeek); 
		txtsexex = (EditText) findViewById(R.id.txtsexex);
		txtpaysx = (EditText) findViewById(R.id.txtpaysx);
		spinnerDom = (Spinner) findViewById(R.id.spinner1);
		spinnerSexe = (Spinner) findViewById(R.id.spinnerSexe);
		
		seekBarExp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {      
			
			@Override       
			public void onStopTrackingTouch(SeekBar seekBar) {           
			}     
			
			@Override       
			public void onStartTrackingTouch(SeekBar seekBar) {           
			}      
			
			// Runs for user drags and programmatic changes alike, so txtvalueSeek follows the bar;
			// dragging to 4 sets the text "4".
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				txtvalueSeek.setText(String.valueOf(progress)); 
			}	
		});
		
		cd = new ConnectionDetector(this); 
		
        // get Internet status
        Boolean isInternetPresent = cd.isConnectingToInternet();
        
        // check for Internet status
        if (isInternetPresent==false) {
            // Not cancelable and its only button finishes the activity, so the user cannot stay on
            // this screen without a connection.
            AlertDialog.Builder builder = new AlertDialog.Builder(Allartistes.this);
		    builder.setTitle(R.string.alertnointernet_title);
		    builder.setMessage(R.string.alertnointernet_texte);
		    builder.setCancelable(false);
		    builder.setPositiveButton(R.string.InternetButtonclose, new DialogInterface.OnClickListener() {
		        @Override
				public void onClick(DialogInterface dialog, int id) {		            
		        	Allartistes.this.finish();
		        }
		    });
		    builder.show();
        } else {    
      
		// This local adapter shadows the LazyAdapter field of the same name inside this block.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
		        R.array.sexe_array, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerSexe.setAdapter(adapter);
		spinnerSexe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    
			public void onItemSelected(AdapterView<?> parent, View view,
		            int pos, long id) {
				// Keeps the text before the first '-'; text without a '-' is kept whole, since
				// split then returns a one-element array.
				String gx[] = spinnerSexe.getSelectedItem().toString().split("-");
				txtsexex.setText(gx[0]);
		    }

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
			
		spinnerPays = (Spinner) findViewById(R.id.spinnerPays);	
		ArrayAdapter<CharSequence> adaptercp = ArrayAdapter.createFromResource(this,
		        R.array.CountryCodes, android.R.layout.simple_spinner_item);
		adaptercp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerPays.setAdapter(adaptercp);
		spinnerPays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    
			public void onItemSelected(AdapterView<?> parent, View view,
		            int pos, long id) {
				// Same rule as the sex spinner but splitting on ',': only the part before the
				// first comma is sent as the country filter.
				String gy[] = spinnerPays.getSelectedItem().toString().split(",");
				txtpaysx.setText(gy[0]);
		    }

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		               
		// Loading topics in Background Thread
        new LoadDomains().execute();
		
		SearchID.setVisibility(View.GONE);
		
		Button update = (Button) findViewById(R.id.btsearch);
		final EditText critere = (EditText) findViewById(R.id.lbcritere);
		
		// Update
		update.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				// A search runs only when an experience value exists or the keyword has at least
				// three characters; with an empty experience, keyword "ab" does nothing while
				// "abc" searches.
				if (txtvalueSeek.getText().length()>0 || critere.getText().length()>2) {					
					final Button update = (Button) findViewById(R.id.btsearch);
					update.setEnabled(false); 
					update.setText("Requesting...");
					// The click handler already runs on the UI thread, so this Runnable runs at
					// once; AsyncTask.execute must be called from the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							// The argument order must match params[0..5] in GetProductDetails: "2"
							// selects the filtered request. The domain is "0" (any) until LoadDomains
							// has filled spinnerDom.
							new GetProductDetails().execute("2", txtsexex.getText().toString(), txtpaysx.getText().toString(),
									SpinnerObject.idOf(spinnerDom.getSelectedItem()), txtvalueSeek.getText().toString(),
									critere.getText().toString());
							
						}
					});					
					// Restored right after execute returns rather than when the request finishes,
					// because execute only queues the task.
					update.setEnabled(true); 
					update.setText("SEARCH");
					SearchID.animate().withLayer();
					SearchID.setVisibility(View.GONE);
				}
			}						
		});
		
		try {
			Intent inx = getIntent();
			idrm = inx.getStringExtra(TAG_IDR);
			idjobs = inx.getStringExtra(TAG_IDJOBS);
			
			// The defaults apply only when both extras are missing; if just one is present, the
			// other stays null.
			if (idrm==null && idjobs==null) {
				idrm="0";
				idjobs="0";
			}
			
		} catch (Exception e) {
		}
		
        // Get listview
        ListView lv = (ListView) findViewById(R.id.listXL);
            
        // Initial unfiltered load: with select "1" GetProductDetails sends "0" for every filter,
        // so the other five arguments only fill the required positions.
        new GetProductDetails().execute("1", "0", "0", "0", "0", "0");
            
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            	// Values are read back from the row's views rather than from the adapter data, so
            	// they depend on LazyAdapter filling these view ids.
            	final String pid = ((TextView) view.findViewById(R.id.pid)).getText().toString();
				final String name = ((TextView) view.findViewById(R.id.name)).getText().toString();				
				final String online = ((TextView) view.findViewById(R.id.onlinetxt)).getText().toString();
				final String profilurl = ((TextView) view.findViewById(R.id.profilurltxt)).getText().toString();
            	
				// Rows whose id text is empty open no dialog.
				if (!"".equals(pid)) { 
					final CharSequence[] options = new CharSequence[] {
	                        getString(R.string.show_cv),
	                        getString(R.string.tchatter_cv),
	                        getString(R.string.notiftchat) };
					AlertDialog.Builder builder = new AlertDialog.Builder(Allartistes.this);
					builder.setIcon(R.drawable.icon);
					builder.setItems(options, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
					            
							// The session is re-read on each choice, so login state and user type
							// reflect the moment of the tap.
							session = new SessionManager(getApplicationContext());
							HashMap<String, String> user;
							user = session.getUserDetails();
							
					        // which is the option index in the order of the options array: 0 shows
					        // the profile, 1 opens chat, 2 sends a notification.
					        if("0".equals(String.valueOf(which))) { 
					        	// Logged-in users open the profile tabs for the row's id; others
					        	// go through checkLogin.
					        	if(session.isLoggedIn()){					        		
					        		Intent in = new Intent(getApplicationContext(), TabsUsersPro.class);
					        		in.putExtra(TAG_IDA, pid);        		
					        		startActivity(in);
					        	} else {
					        		session.checkLogin();
						        }
					        } else if("1".equals(String.valueOf(which))) {
					        	// Chat needs the row text to equal "ONLINE" exactly, a logged-in
					        	// session and a session user type of "r"; each failed check shows
					        	// its own toast.
					        	if (online.equals("ONLINE")) {
								    if(session.isLoggedIn()){
									    if("r".equals(user.get("type"))){
										    Intent izn = new Intent(Allartistes.this, Messenger.class);
										    izn.putExtra("touserid", pid);
										    izn.putExtra("tousername", name);
							        		izn.putExtra("topicture", profilurl);										
									        startActivity(izn);
									    } else {
				        		            Toast.makeText(getApplicationContext(), R.string.liboption_recruteur, Toast.LENGTH_LONG).show();
								    	}
								    } else {
				        		        Toast.makeText(getApplicationContext(), R.string.Session_notif_temp, Toast.LENGTH_LONG).show();
							    	    Intent i = new Intent(Allartistes.this, Login.class);
							            startActivity(i);
								    }
					        	} else {
				        		    Toast.makeText(getApplicationContext(), R.string.Session_notif_temp_ko, Toast.LENGTH_LONG).show();
					        	}
							} else if("2".equals(String.valueOf(which))) {
								if(session.isLoggedIn()){
									if("r".equals(user.get("type"))){
									    SendMessenger sendX = new SendMessenger();
									    // Sends from the current user's idr to the row's id with
									    // "r" as the sender type; the confirmation toast is shown
									    // right after this call.
									    sendX.sendMessage(user.get("idr"), pid, getString(R.string.notif_instant), "r");
				        		        Toast.makeText(getApplicationContext(), R.string.notif_send, Toast.LENGTH_LONG).show();
				        		    } else {
				        		        Toast.makeText(getApplicationContext(), R.string.liboption_recruteur, Toast.LENGTH_LONG).show();
								    }
								} else {
				        		    Toast.makeText(getApplicationContext(), R.string.Session_notif_temp, Toast.LENGTH_LONG).show();
							    	Intent i = new Intent(Allartistes.this, Login.class);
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

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    getMenuInflater().inflate(R.menu.mainx, menu);
	    return true;
	}
    
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	    // Refresh starts a new instance of this activity and finishes the current one, so onCreate
	    // runs both loads again.
	    case R.id.action_refresh:
	    	Intent in = new Intent(Allartistes.this, Allartistes.class);
	    	in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	startActivity(in);
	    	finish();
	        break;    	
	    case R.id.action_mess:
	    	// Toggles the filter panel; an INVISIBLE panel matches neither branch and is left
	    	// unchanged.
	    	if (SearchID.getVisibility()==View.GONE) {
			    SearchID.animate().withLayer();
			    SearchID.setVisibility(View.VISIBLE);
			} else if (SearchID.getVisibility()==View.VISIBLE) {
			    SearchID.animate().withLayer();
			    SearchID.setVisibility(View.GONE);
			}	 	    
	        break;
	    }
	    // Returns true for every item, including ones not handled above.
	    return true;
	}
    
    /**
     * Background Async Task to Load all topics by making HTTP Request
     * */
    class LoadDomains extends AsyncTask<String, String, String> {
    
        /**
         * Before starting background thread prepare the Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both tasks assign the shared pDialog field; onCreate starts this task first, so
            // GetProductDetails replaces this dialog, which is never shown, and both onPostExecute
            // calls dismiss the later one.
            pDialog = new ProgressDialog(Allartistes.this);
            pDialog.setMessage("Loading Topics...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
        }
    
        /**
         * getting All topics from url
         * */
        protected String doInBackground(String... args) {
            // Building Parameters
        	List<NameValuePair> params = new ArrayList<NameValuePair>();
            ArrayList<HashMap<String, String>> productsList = new ArrayList<HashMap<String, String>>();
            // Requests the domain list with GET and no parameters.
            JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", params);
    
            // Check your log cat for JSON reponse
            Log.i("domain: ", json.toString());
    
            try {
                // Checking for SUCCESS TAG
                int success = json.getInt(TAG_SUCCESS);
    
                // Any success value other than 1 leaves labels, name_id and name_code unchanged.
                if (success == 1) {
                    // Getting Array of topics
                    products = json.getJSONArray(TAG_PRODUCT);
    
					// Both arrays are sized to the response, so name_id[i] and name_code[i]
					// describe the same domain.
					name_code = new String[products.length()];
					name_id = new String[products.length()];
                    
                    HashMap<String, String> map =  new HashMap<String, String>();	
                    // looping through All topics
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject c = products.getJSONObject(i);
    
                        // Storing each json item in variable
                        String id 		= c.getString(TAG_CPID);
                        String name 	= c.getString(TAG_NAMEX);
    
                        name_id[i] = c.getString(TAG_CPID);
                        name_code[i] = c.getString(TAG_NAMEX);
                        
                        map.put(TAG_CPID, id);
                        map.put(TAG_NAMEX, name);                        
                        
                        // adding HashList to ArrayList
                        productsList.add(map);
                        
                        // Each domain becomes a SpinnerObject pairing its cpid with its libelle;
                        // this list is what spinnerDom displays.
                        labels.add(new SpinnerObject(id, name));
                    }
                }
    
		    } catch (JSONException e) {
    	        e.printStackTrace();
            }
    
			return null;
        }
    
        // After completing background task Dismiss the progress dialog
        protected void onPostExecute(String file_url) {
        	// onPostExecute already runs on the UI thread, so this Runnable executes immediately.
        	runOnUiThread(new Runnable() {				
				@Override
				public void run() {
        			ArrayList<HashMap<String, String>> productsList = new ArrayList<HashMap<String, String>>();
                    ListAdapter adapter = new SimpleAdapter(
                            Allartistes.this, productsList,
                            R.layout.list_item_spin, new String[] { TAG_CPID,
                                    TAG_NAMEX},
                            new int[] { R.id.pid, R.id.name});
        			// Attaches a SimpleAdapter over a new empty list as the activity's list
        			// adapter.
        			setListAdapter(adapter);
        			
        			ArrayAdapter<SpinnerObject> dataAdapter1 = new ArrayAdapter<SpinnerObject>(getApplicationContext(),
        					android.R.layout.simple_spinner_item, labels);
        			dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        			// Built from labels as it stands now, so the domain spinner shows every entry
        			// added by LoadDomains runs so far.
        			spinnerDom.setAdapter(dataAdapter1);
				}
			});            
            // dismiss the dialog after getting all topics
            pDialog.dismiss();
        }
    
    }
    
    /**
     * Background Async Task to Get the users list
     * */
    class GetProductDetails extends AsyncTask<String, String, String> {
    
        /**
         * Before starting background thread Show Progress Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces whatever dialog LoadDomains stored in the shared field.
            pDialog = new ProgressDialog(Allartistes.this);
            pDialog.setMessage("Loading...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }
    
        /**
         * Getting the users list; the list is built on the UI thread
         * */
        protected String doInBackground(final String... params) {
    
        	// The request runs here; the parse and the list are posted to the UI thread. onPostExecute
        	// is queued after that Runnable, so the dialog closes only once the list has been built.
	                    String select = params[0];
	                    // params must hold six strings in this order; fewer would throw
	                    // ArrayIndexOutOfBoundsException when read here.
	                    String sexex = params[1];
	                    String paysx = params[2];
	                    String domainx = params[3];
	                    String expex = params[4];
	                    String keywordx = params[5];
	                    
	                    ArrayList<HashMap<String, String>> userList = new ArrayList<HashMap<String, String>>();
 	                    
	                    // Building Parameters
	                    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
		               
						// A fresh local parser that shadows the jParser field for this request.
						JSONParser jParser = new JSONParser();
	
						// Select "1" sends "0" for every filter, select "2" sends the caller's
						// values, and any other value sends no parameters at all.
						if ("1".equals(select)) {
							params1.add(new BasicNameValuePair("sexex", "0"));
							params1.add(new BasicNameValuePair("paysx", "0"));
							params1.add(new BasicNameValuePair("domainx", "0"));
							params1.add(new BasicNameValuePair("expex", "0"));
							params1.add(new BasicNameValuePair("keywordx", "0"));
						} else if ("2".equals(select)) {
							params1.add(new BasicNameValuePair("sexex", sexex));
							params1.add(new BasicNameValuePair("paysx", paysx));
							params1.add(new BasicNameValuePair("domainx", domainx));
							params1.add(new BasicNameValuePair("expex", expex));
							params1.add(new BasicNameValuePair("keywordx", keywordx));
						}
						
						// getting JSON string from URL
						final JSONObject json = jParser.makeHttpRequest(url, "GET", params1);

        	runOnUiThread(new Runnable() {
				@Override
				public void run() {
	                try {
						// Checking for SUCCESS TAG
	                    int cs = json.getInt(TAG_SUCCESS);
	                                       
	                    // Any code but 1 shows the single no-result row.
	                    if (1==cs) {
	                    	// This local array shadows the products field, so a search does not
	                    	// overwrite the domains read by LoadDomains.
	                    	JSONArray products = json.getJSONArray(TAG_PRODUCTS);
	                    	
	                    	for (int i = 0; i < products.length(); i++) {
	                            // A new map per user, so each row keeps its own values.
	                            HashMap<String, String> map =  new HashMap<String, String>();
	                            
	                            JSONObject c = products.getJSONObject(i);	    					
								
	    						// Storing each json item in variable
	    						String id 		= c.getString(TAG_IDA);
	    		                String pseudo 	= c.getString(TAG_NAME);
	    		                String price 	= c.optString(TAG_URL);
	    		                String domain 	= c.getString(TAG_DOMAIN);
	    		                String statutd 	= c.getString(TAG_STATUT);
	    		                String vue 		= c.getString(TAG_VUE);
	    		                String vod		= c.getString(TAG_VOD);
	    		                String online	= c.getString(TAG_ONLINE);
	    		                
								int annexpuser = c.getInt(TAG_ANEXPUSER);
							    c.getInt(TAG_ANEXP);
	    						
								// an empty experience filter keeps every user
								int minExp = expex.length() > 0 ? Integer.parseInt(expex) : 0;
								// With expex "5", a user with annexp 7 is kept and one with 3 is
								// dropped; the unfiltered load passes "0", so every user with a
								// non-negative value is kept.
								if (annexpuser >= minExp) {
									// adding user to Hash map
		                            map.put(TAG_IDA, id);
		                            map.put(TAG_NAME, pseudo);
		                            map.put(TAG_URL, price);
		                            map.put(TAG_DOMAIN, domain);
		                            map.put(TAG_STATUT, statutd);
		                            map.put(TAG_VUE, vue);
			                        map.put(TAG_VOD, vod);
			                        map.put(TAG_ONLINE, online);
						
			                        // adding user to users list
			                        userList.add(map);
								}					
	    							    							
								// The adapter is rebuilt and set after each processed user, so a
								// JSONException partway through leaves the rows parsed before it
								// on screen.
								Listview = (ListView) findViewById(R.id.listXL);           
							    adapter=new LazyAdapter(Allartistes.this, userList);        
							    Listview.setAdapter(adapter);
	                        }   	                   
	                    } else {
	                    	// The no-result row carries only the message under TAG_DOMAIN.
	                    	HashMap<String, String> map =  new HashMap<String, String>();
	    					// adding each child node to HashMap key => value
	    					map.put(TAG_DOMAIN, "Pas de resultat ! Utiliser le filtre svp");		
	    					
	    					// adding HashList to ArrayList
	    					userList.add(map);
							
							Listview = (ListView) findViewById(R.id.listXL);           
						    adapter=new LazyAdapter(Allartistes.this, userList);        
						    Listview.setAdapter(adapter);
						    
						    Toast.makeText(getApplicationContext(),  R.string.pas_ligne_ko, Toast.LENGTH_LONG).show();
	                    }
	                    				
	
					} catch (JSONException e) {
						// A parse error skips the remaining rows; the dialog still closes in
						// onPostExecute.
						e.printStackTrace();
					} 
		    
			}
		});
			return null;
        }
    
        /**
         * After completing background task Dismiss the progress dialog
         * **/
        protected void onPostExecute(String file_url) {
            // dismiss the dialog once got all details
            pDialog.dismiss();
        }
    }

}

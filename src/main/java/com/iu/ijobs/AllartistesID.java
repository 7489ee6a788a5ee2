/*
 * Android list screen that searches user profiles on a remote service and lets a logged-in user
 * open a profile, chat or send a notification from a result row. onCreate wires the filter
 * widgets: gender and country spinners whose choices are trimmed into hidden text fields, a seek
 * bar mirrored into an experience field, and a domain spinner filled by LoadDomains. It then runs
 * GetProductDetails in mode 1 to list everyone. GetProductDetails takes six positional strings: a
 * mode (1 all, 2 filtered, 3 by ID), then gender or ID, country, domain, minimum experience and
 * keyword. It fetches JSON in the background, then on the UI thread drops rows below the minimum
 * experience and rebinds the list to a LazyAdapter.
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
import android.text.InputType;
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
 * Search results go to the ListView R.id.listXL, which GetProductDetails rebinds on every result
 * and whose row clicks are handled at the end of onCreate.
 */
public class AllartistesID extends ListActivity {
	
	private ImageView btmenux;
	private SessionManager session;
    // Progress Dialog
    private ProgressDialog pDialog;
    private Spinner spinnerDom;
    private Spinner spinnerSexe;
    private Spinner spinnerPays;
    private LinearLayout SearchID;
    
    /**
     * Hold the part of the gender choice before the first '-' and of the country choice before the
     * first ','; mode 2 sends these texts, not the spinner items.
     */
    private EditText txtsexex;
    private EditText txtpaysx;
    /**
     * Mirrors the seek bar progress as text; GetProductDetails parses it as the minimum
     * experience, treating an empty value as 0.
     */
    private EditText txtvalueSeek;
    
    private Dialog rankDialog;
    private SeekBar seekBarExp;
    // Internet Connection detector
	private ConnectionDetector cd;

    // Creating JSON Parser object
    JSONParser jParser = new JSONParser();
    JSONParser jsonParser = new JSONParser();
    
    // url to get filtered users list
    private static String url = "http://www.appserver.example/appservice/getusers_filter_id.php";
 
    // url to get topics list
    private static String url_all_products = "http://www.appserver.example/appservice/getonlycompetsm.php";
 // ALL JSON node names
    public static final String TAG_PRODUCT = "product";
    /**
     * Key of the user array in GetProductDetails responses; LoadDomains reads its array from
     * TAG_PRODUCT instead.
     */
    public static final String TAG_PRODUCTS = "products";
    /**
     * Keys of each domain entry, paired into SpinnerObject(id, label) entries by LoadDomains.
     */
    private static final String TAG_CPID = "cpid";
    private static final String TAG_NAMEX = "libelle";
    
    /**
     * Response status key; only the value 1 counts as success in both tasks.
     */
    public static final String TAG_SUCCESS = "success";
    // products JSONArray
    private JSONArray products = null;
    
    /**
     * Replaced by a new LazyAdapter on every result update.
     */
    private LazyAdapter adapter;
    
	//Request tri
	private static final String TAG_TYPE = "type";
	/**
	 * Used both as the intent extra read into idrm and as the session key for the sender ID when a
	 * notification is sent.
	 */
	private static final String TAG_IDR = "idr";
	public static final String TAG_IDJOBS = "idjob";
	private static final String TAG_COMP = "search";
	/**
	 * Read from intent extras in onCreate and reset to "0" only when both are missing.
	 */
	private String idrm;
	private String idjobs;
	
	/**
	 * Parallel arrays of domain labels and ids, sized and filled by LoadDomains so index i matches
	 * response entry i.
	 */
	private String[] name_code;
	private String[] name_id;
	/**
	 * Domain spinner entries, appended by LoadDomains on its background thread and bound to
	 * spinnerDom in onPostExecute.
	 */
	List<SpinnerObject> labels = new ArrayList<SpinnerObject>();

	/**
	 * These string values are both the keys read from each user object and the keys of the row
	 * maps given to LazyAdapter, so they must match the service output as written.
	 */
	public static final String TAG_IDA = "ida";
    public static final String TAG_NAME = "name";
    public static final String TAG_DOMAIN = "updated_at";
    public static final String TAG_STATUT = "created_at";
    public static final String TAG_URL = "price";
    public static final String TAG_VUE = "vue";
    public static final String TAG_VOD = "vod";
    
    public static final String TAG_ONLINE = "statutonline";
    
    /**
     * annexp is compared with the requested minimum; annexpfilter must also be present as an
     * integer, since getInt throws otherwise.
     */
    public static final String TAG_ANEXPUSER = "annexp";
    public static final String TAG_ANEXP = "annexpfilter";
    
    private ListView Listview;
    
    // Google Ads
    private AdView mAdView;
	/**
	 * The seek bar listener is set before the connection check; every other listener and both
	 * requests are set up only when a connection is detected.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		   super.onCreate(savedInstanceState);
		   setContentView(R.layout.all_products);
		   setTitle(getString(R.string.title_allcv));
		   
		   // StrictMode: allow network access on the main thread
		   StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		   // permitAll disables StrictMode detection for this thread, so network calls made on the
		   // UI thread raise no violation.
		   StrictMode.setThreadPolicy(policy);
		   
		   // GOOGLE ADS 
		 	// Look up the AdView as a resource and load a request.
		 	mAdView = (AdView) this.findViewById(R.id.adView);
		 	AdRequest adRequest = new AdRequest.Builder()
		     .build();
		     mAdView.loadAd(adRequest);
		     
		   session = new SessionManager(getApplicationContext());
		   
		   // Seek bar
		   seekBarExp = (SeekBar)findViewById(R.id.seekBarExp);
		   SearchID = (LinearLayout)findViewById(R.id.SearchID);
		   txtvalueSeek = (EditText)findViewById(R.id.txtvalueSeek);
		   
		   txtsexex = (EditText)findViewById(R.id.txtsexex);
		   txtpaysx = (EditText)findViewById(R.id.txtpaysx);
		   spinnerDom = (Spinner)findViewById(R.id.spinner1);
		   spinnerSexe = (Spinner)findViewById(R.id.spinnerSexe);
		   
		   
		   seekBarExp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
	            @Override
	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            	txtvalueSeek.setText(String.valueOf(progress));
	            }

	            @Override
	            public void onStartTrackingTouch(SeekBar seekBar) {

	            }

	            @Override
	            public void onStopTrackingTouch(SeekBar seekBar) {
	            	
	            }
	        });
		   
		   
		   
			// creating connection detector class instance
			cd = new ConnectionDetector(AllartistesID.this);

			// get Internet status
			boolean isInternetPresent = cd.isConnectingToInternet();
			
			//check connection
			if (!isInternetPresent) {
				// Without a connection only this non-cancelable dialog appears, and its button
				// closes the activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(AllartistesID.this);
				builder.setTitle(R.string.alertnointernet_title);
				builder.setMessage(R.string.alertnointernet_texte);
				builder.setCancelable(false);
				builder.setPositiveButton(R.string.InternetButtonclose,
						new DialogInterface.OnClickListener() {
							// do something when the button is clicked
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								finish();
							}
						});

				builder.show();
			}   else { 
				
				
				// Alertdialogue Search ID
	        AlertDialog.Builder builder = new AlertDialog.Builder(AllartistesID.this);

	        // The ID dialog opens at start; a non-empty entry runs mode 3, which sends only the
	        // typed text as useridx even though the other filter values are passed along.
	        builder.setTitle("ENTRER N°ID : ");
	        
	        // Set up the input
	        final EditText input = new EditText(AllartistesID.this);
	        // Specify the type of input expected
	        input.setInputType(InputType.TYPE_CLASS_TEXT );
	        builder.setView(input);
	        // Set up the buttons
	        builder.setPositiveButton("SEARCH", new DialogInterface.OnClickListener() { 
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	if (input.getText().toString().length() > 0) {
	            		
	            // Dialog clicks arrive on the UI thread, so runOnUiThread runs this at once, which
	            // also satisfies AsyncTask's rule that execute is called from the UI thread.
	            runOnUiThread(new Runnable() {
						@Override
						public void run () {
	            	new GetProductDetails().execute("3", input.getText().toString(),txtpaysx.getText().toString(),SpinnerObject.idOf(spinnerDom.getSelectedItem()), txtvalueSeek.getText().toString(),"0");
	            	}
	            });  
	            	}
	 
	            }
	        });
	        builder.setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.cancel();
	            }
	        });		
	        
	        builder.show();      
	        
	        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sexe_array, android.R.layout.simple_spinner_item);
	        // Specify the layout to use when the list of choices appears
	        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        // Apply the adapter to the spinner
	        spinnerSexe .setAdapter(adapter);
	        
	        spinnerSexe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	            @Override
	    		public void onItemSelected(AdapterView<?> parent, View view,
	    				int pos, long id) {
	            	// Keeps the text before the first '-', or the whole item if it has none, as
	            	// the gender value sent in mode 2.
	            	String[] gx = spinnerSexe.getSelectedItem().toString().split("-");
	    			txtsexex.setText(gx[0]);
	            }

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
					
				}
	        });

	        
	        spinnerPays = (Spinner)findViewById(R.id.spinnerPays);
			   ArrayAdapter<CharSequence> adaptercp = ArrayAdapter.createFromResource(this,
		                R.array.CountryCodes,
		                android.R.layout.simple_spinner_item);
			   adaptercp
		                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			   spinnerPays.setAdapter(adaptercp);
			   
			   spinnerPays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				  @Override
				  public void onItemSelected(AdapterView<?> parent, View view,
				    				int pos, long id) {
				     // Same rule for countries with ','; an entry written as code,name leaves code
				     // in txtpaysx.
				     String[] gy = spinnerPays.getSelectedItem().toString().split(",");
				    	txtpaysx.setText(gy[0]);
				  }
	
					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						
					}
			   });
			   
			   
	        // Until this task finishes spinnerDom has no adapter, so getSelectedItem returns null
	        // to SpinnerObject.idOf.
	        new LoadDomains().execute();
	        // The filter panel starts hidden and is hidden again after each filtered search.
	        SearchID.setVisibility(View.GONE);
	        
	        Button update = (Button) findViewById(R.id.btsearch);
	        final EditText critere = (EditText)findViewById(R.id.lbcritere);
			update.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A filtered search needs an experience value or a keyword of at least three
					// characters; empty experience with keyword "ab" does nothing.
					if (txtvalueSeek.getText().length() <= 0 && critere.getText().length() <= 2) {
						
						return;						
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run () {
							Button update = (Button) findViewById(R.id.btsearch);
							update.setEnabled(false); 
					   		update.setText("Requesting...");	
	        // Mode 2 sends every filter: gender and country from the hidden fields, the domain id,
	        // the experience text and the keyword.
	        new GetProductDetails().execute("2", txtsexex.getText().toString(),txtpaysx.getText().toString(),SpinnerObject.idOf(spinnerDom.getSelectedItem()), txtvalueSeek.getText().toString(), critere.getText().toString());
	            }
	        });
	        // execute returns once the task is queued, so the button is re-enabled and relabelled
	        // within this same click, before results arrive.
	        Button update2 = (Button) findViewById(R.id.btsearch);
	        update2.setEnabled(true); 
		   	update2.setText("SEARCH");
		   	
		   	
		   	  //hide option view when button is clicked
			  SearchID.animate().withLayer();
			  SearchID.setVisibility(View.GONE);
			  
	   //  GONE View - View will not be displayed and not reserve space for it also.
	        SearchID.setVisibility(View.GONE);
	        
				}
			});
			
			
			try {
	    	// Any exception while reading extras is ignored, leaving idrm and idjobs as they were.
	    	Intent inx = getIntent();
	    		// get data via the key
	    	idrm  = inx.getStringExtra(TAG_IDR);
	    	idjobs  = inx.getStringExtra(TAG_IDJOBS);
	    	// If either extra is present both are kept as read, so the other may stay null.
	    	if (idrm!=null || idjobs!=null)	{ 
	    	} else {
	    		idrm  = "0";
	    		idjobs  = "0";
	    	}
	    			} catch (Exception e) {
	    	}
	 
	        // Get listview
	        ListView lv = (ListView) findViewById(R.id.listXL);
	        
	        // Initial load in mode 1 sends "0" for every filter; with expex "0" every user whose
	        // annexp is 0 or more is listed.
	        new GetProductDetails().execute("1", "0","0","0","0","0");
	        
	        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	 
	            @Override
	            public void onItemClick(AdapterView<?> parent, View view,
	                                    int position, long id) {
	                // getting values from selected ListItem
	                final String pid = ((TextView) view.findViewById(R.id.pid)).getText()
	                        .toString();
	                // Row values are read back from the clicked row's views (pid, name, onlinetxt,
	                // profilurltxt), not from userList; a row with empty pid opens no dialog.
	                final String name = ((TextView) view.findViewById(R.id.name)).getText()
		                        .toString();
		                final String online = ((TextView) view.findViewById(R.id.onlinetxt)).getText()
			                        .toString();
		                final String profilurl = ((TextView) view.findViewById(R.id.profilurltxt)).getText()
				                        .toString();
				
	             // Check id
				if (!"".equals(pid)) {
					// Alertdialogue box
					final CharSequence[] options = { getString(R.string.show_cv),getString(R.string.tchatter_cv),getString(R.string.notiftchat)};
			        // The choice index which is 0, 1 or 2 in the order of options and selects the
			        // branch below.
			        AlertDialog.Builder builder = new AlertDialog.Builder(AllartistesID.this);
			        builder.setIcon(R.drawable.icon);

			        builder.setItems(options, new DialogInterface.OnClickListener() {
			                @Override
			            public void onClick(DialogInterface dialog, int which) {
			                // The session is rebuilt on each choice so login state and user
			                // details are read fresh.
			                session = new SessionManager(getApplicationContext());
		            		// get user data from session
			        		HashMap<String, String> user = session.getUserDetails();
			                // Choice 0 opens the profile tabs with the row's pid only if the user
			                // is logged in after checkLogin.
			                if ("0".equals(String.valueOf(which))) {
			                	session.checkLogin();
			                	if(session.isLoggedIn()){
			                		// Class de tab users pro
			                		Intent in = new Intent(getApplicationContext(), TabsUsersPro.class);
			                		in.putExtra(TAG_IDA, pid );
			                		startActivity(in);             	 
			                	}	
			                } else if ("1".equals(String.valueOf(which))) {
			                	// Chat needs the row's online text to be exactly ONLINE, a
			                	// logged-in session and user type r; other logged-in types fall
			                	// through without action.
			                	if (online.equals("ONLINE")) { 
			                	// class de tchat 
			                	if(session.isLoggedIn()){
			                		//	tchat only recruteur 
				                		if ("r".equals(user.get(TAG_TYPE))) {
			        		    		Intent izn = new Intent(AllartistesID.this, Messenger.class);
			        		    		izn.putExtra("touserid", pid );
			        		    		izn.putExtra("tousername", name );
			        		    		izn.putExtra("topicture", profilurl );
			        		    		startActivity(izn);
			        		    		
			        		    		 
				                	}
			        		    	
			                	} else {
			                	 // Not logged in: show a notice, open Login and finish this
			                	 // screen.
			                	 Toast.makeText(getApplicationContext(), R.string.Session_notif_temp,Toast.LENGTH_LONG).show();
					                	Intent i = new Intent(AllartistesID.this, Login.class);
										startActivity(i);
										finish();
			                	}
			                	} else {
			                		// Row is not ONLINE, so only a notice is shown regardless of
			                		// login state.
			                		Toast.makeText(getApplicationContext(), R.string.Session_notif_temp_ko,Toast.LENGTH_LONG).show();
	                			} 
			                } else if ("2".equals(String.valueOf(which))) {
			                	// class send notif
			                	if(session.isLoggedIn()){
			                	//	send notif only recruteur 
			                		if ("r".equals(user.get(TAG_TYPE))) {
					                	// Sends the notification from the session user's idr to
					                	// the row's pid, tagged with type r.
					                	SendMessenger sendX = new SendMessenger();
										sendX.sendMessage(user.get(TAG_IDR), pid, getString(R.string.notif_instant), "r");
				                	 	Toast.makeText(getApplicationContext(), R.string.notif_send,Toast.LENGTH_LONG).show();
			                		} else {
			                			 Toast.makeText(getApplicationContext(), R.string.liboption_recruteur,Toast.LENGTH_LONG).show();
			                		}
			                		 
			                	} else {
			                	 // Unlike the chat branch, this opens Login without finishing the
			                	 // activity.
			                	 Toast.makeText(getApplicationContext(), R.string.Session_notif_temp,Toast.LENGTH_LONG).show();
			                		Intent i = new Intent(AllartistesID.this, Login.class);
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
	    // Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.mainx, menu);
		return true;
	}
	
	
	/**
	 * action_mess reopens the same ID dialog as onCreate; every item, known or not, is reported
	 * handled by returning true.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    // Handle item selection
	    switch (item.getItemId()) {
	    
	    case R.id.action_mess:
	    		
	        AlertDialog.Builder builder = new AlertDialog.Builder(AllartistesID.this);

	        builder.setTitle("ENTRER N°ID : ");
	        
	        // Set up the input
	        final EditText input = new EditText(AllartistesID.this);
	        // Specify the type of input expected
	        input.setInputType(InputType.TYPE_CLASS_TEXT );
	        builder.setView(input);
	        // Set up the buttons
	        builder.setPositiveButton("SEARCH", new DialogInterface.OnClickListener() { 
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	if (input.getText().toString().length() > 0) {
	            
					runOnUiThread(new Runnable() {
						@Override
						public void run () {
	            	new GetProductDetails().execute("3", input.getText().toString(),txtpaysx.getText().toString(),SpinnerObject.idOf(spinnerDom.getSelectedItem()), txtvalueSeek.getText().toString(),"0");
	            	}
	 
	            });
	            	} 
	            }
	        });
	        builder.setNegativeButton("ANNULER", new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                dialog.cancel();
	            }
	        });		
	        
	        builder.show();
	        break;
	       
	    default:
	        break;
	}

	    return true;
	}
	
	
	
	// Background products Topics
	class LoadDomains extends AsyncTask<String, String, String> {
		/**
		 * Before starting background thread prepare the Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// pDialog is shared with GetProductDetails, whose onPreExecute replaces it;
			// onPostExecute here dismisses whatever the field then holds.
			pDialog = new ProgressDialog(AllartistesID.this);
			pDialog.setMessage("Loading Topics...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
		}
		/**
		 * getting All topics from url
		 * */
		@Override
		protected String doInBackground(String... args) {
			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			ArrayList<HashMap<String, String>> productsList = new ArrayList<HashMap<String, String>>();
			// getting JSON string from URL
			JSONObject json = jParser.makeHttpRequest(url_all_products, "GET",params);
			// Check your log cat for JSON reponse
			Log.i("domain: ", json.toString());
			try {
				// Checking for SUCCESS TAG
				int success = json.getInt(TAG_SUCCESS);
				// On any status other than 1, labels stays empty and the spinner gets no entries.
				if (success == 1) {
					// products found
					// Getting Array of products
					products = json.getJSONArray(TAG_PRODUCT);
					name_code = new String[products.length()];
					name_id = new String[products.length()];
					// looping through All products
					HashMap<String, String> map = new HashMap<String, String>();
					for (int i = 0; i < products.length(); i++) {
						JSONObject c = products.getJSONObject(i);
						// Storing each json item in variable
						String id = c.getString(TAG_CPID);
						String name = c.getString(TAG_NAMEX);
						name_id[i] = c.getString(TAG_CPID);
						name_code[i] = c.getString(TAG_NAMEX);
						// adding each child node to HashMap key => value
						map.put(TAG_CPID, id);
						map.put(TAG_NAMEX, name);
						// adding HashList to ArrayList
						productsList.add(map); 
						// labels is filled here on the background thread and bound to spinnerDom
						// only after the task ends.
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
		@Override
		protected void onPostExecute(String file_url) {
			// updating UI from Background Thread
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Creating adapter for spinner
					ArrayList<HashMap<String, String>> productsList = new ArrayList<HashMap<String, String>>();
					// The list adapter is built from a new empty list, so setListAdapter shows no
					// rows; only the spinner receives the downloaded domains.
					ListAdapter adapter = new SimpleAdapter(AllartistesID.this,
									productsList, R.layout.list_item_spin, new String[] {
											TAG_CPID, TAG_NAMEX }, new int[] { R.id.pid,
											R.id.name });
					// updating listview
					setListAdapter(adapter);
							// ArrayAdapter displays each SpinnerObject through its toString.
							ArrayAdapter<SpinnerObject> dataAdapter1 = new ArrayAdapter<SpinnerObject>(getApplicationContext(),android.R.layout.simple_spinner_item, labels);
			        
			        // Drop down layout style - list view with radio button
			        dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			 
			        // attaching data adapter to spinner
			        spinnerDom.setAdapter(dataAdapter1);
										}
			});
			// Hide Progress Dialog
			pDialog.dismiss();
	
			}
	
	}  
	
	
	
	// Background products
	class GetProductDetails extends AsyncTask<String, String, String> {
				/**
				 * Before starting background thread Show Progress Dialog
				 * */
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// Replaces the shared pDialog and shows it; onPostExecute dismisses whatever
					// pDialog refers to at that time.
					pDialog = new ProgressDialog(AllartistesID.this);
					pDialog.setMessage("Loading...");
					pDialog.setIndeterminate(false);
					pDialog.setCancelable(false);
					pDialog.show();
				}
			@Override
			protected String doInBackground(final String... params) {
								// Building Parameters 
							String select = params[0];
							String sexex = params[1];
							String paysx = params[2];
							String domainx = params[3];
							String expex = params[4];
							String keywordx =params[5];
							 
							ArrayList<HashMap<String, String>> userList = new ArrayList<HashMap<String, String>>();
							// getting JSON string from URL
							List<NameValuePair> params1 = new ArrayList<NameValuePair>();
							JSONParser jParser = new JSONParser();
							// Mode 1 sends "0" for all five filters, mode 2 the given values, mode
							// 3 only useridx; any other mode sends no parameters.
							if ("1".equals(select)) {
								params1.add(new BasicNameValuePair("sexex","0"));
								params1.add(new BasicNameValuePair("paysx","0"));
								params1.add(new BasicNameValuePair("domainx","0"));
								params1.add(new BasicNameValuePair("expex","0"));
								params1.add(new BasicNameValuePair("keywordx","0"));
							} else if ("2".equals(select)) {
								params1.add(new BasicNameValuePair("sexex",sexex));
								params1.add(new BasicNameValuePair("paysx",paysx));
								params1.add(new BasicNameValuePair("domainx",domainx));
								params1.add(new BasicNameValuePair("expex",expex));
								params1.add(new BasicNameValuePair("keywordx",keywordx));
								
							} else if ("3".equals(select)) {
								params1.add(new BasicNameValuePair("useridx",sexex));
							}
							
					
							// getting JSON Object
							final JSONObject json = jParser.makeHttpRequest(url, "GET", params1);
				// updating UI from Background Thread
				runOnUiThread(new Runnable() {
					// Parsing and list updates are posted to the UI thread because views may only
					// be touched there.
					@Override
					public void run() {
							try {
							// Check for success tag
							int success = json.getInt(TAG_SUCCESS);
							// Any status other than 1 shows a single row whose updated_at key
							// carries a no-result message, plus a toast.
							if (success != 1) {
								HashMap<String, String> map = new HashMap<String, String>();
								
									map.put(TAG_DOMAIN, "Pas de resultat ! Utiliser le filtre svp");
									userList.add(map);
							    	// updating listview
									Listview = (ListView) findViewById(R.id.listXL);
									adapter = new LazyAdapter(AllartistesID.this,
									userList);
							    	Listview.setAdapter(adapter);
							    	Toast.makeText(getApplicationContext(), R.string.pas_ligne_ko, Toast.LENGTH_LONG).show();		
								
							} else if (1 == success) {
								JSONArray products = json.getJSONArray(TAG_PRODUCTS);
								// looping through All products
								for (int i = 0; i < products.length(); i++) {
									HashMap<String, String> map = new HashMap<String, String>();
				    				JSONObject c = products.getJSONObject(i);
					// Storing each json item in variable
									String id  = c.getString(TAG_IDA);
									String pseudo  = c.getString(TAG_NAME);
									// price is optional, optString giving an empty string when
									// absent; every other key is required, and a missing one
									// throws JSONException, ending the loop with the rows added so
									// far.
									String price = c.optString(TAG_URL);
									String domain = c.getString(TAG_DOMAIN);
									String statutd = c.getString(TAG_STATUT);
									String vue = c.getString(TAG_VUE);
									String vod = c.getString(TAG_VOD);
									String online = c.getString(TAG_ONLINE);
									
									
									int annexpuser = c.getInt(TAG_ANEXPUSER);
									int annexpfilter = c.getInt(TAG_ANEXP);
									
									//Check annexpuser
									if(annexpuser >= (expex.length() > 0 ? Integer.parseInt(expex) : 0) ){
										// Filtrage pas experience
										Log.i("successx", "pseudo"+pseudo+" annexpuser:"+annexpuser+" expex: "+expex+":");
										// A user is kept only when annexp reaches the minimum:
										// with expex "5", annexp 7 is listed and 3 is skipped; an
										// empty expex counts as 0.
										map.put(TAG_IDA, id);
										map.put(TAG_NAME, pseudo);
									    map.put(TAG_URL, price);
									    map.put(TAG_DOMAIN, domain);
									    map.put(TAG_STATUT, statutd);
									    map.put(TAG_VUE, vue );
									    map.put(TAG_VOD, vod );
									    map.put(TAG_ONLINE, online );
									    // adding HashList to ArrayList
									    userList.add(map);								
									}
							    	// updating listview
								    Listview = (ListView) findViewById(R.id.listXL);
								    // The adapter is rebuilt after each product, so the list ends
								    // with every kept row; with zero products it is never set and
								    // the previous list stays.
								    adapter = new LazyAdapter(AllartistesID.this,
									userList);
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
			
		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		@Override
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once got all details
			pDialog.dismiss();
		}
			
	}
	
}

/*
 * Lists VIP users fetched as JSON from a filter endpoint and lets a logged-in user search them or
 * act on one of them. onCreate checks connectivity, wires the search form, starts LoadDomains to
 * fill the domain spinner, then runs GetProductDetails with select "1" for an unfiltered first
 * load. The search button reruns GetProductDetails with select "2" and the form values, which the
 * spinners and seek bar copy into text fields as they change. Tapping a row opens a three-option
 * dialog to view the profile, open a chat or send a notification, each gated on the session. Both
 * tasks share the pDialog field, and the options menu toggles the search panel or restarts the
 * activity.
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

public class AllartistesVip extends ListActivity {
	

	// Progress Dialog
	private ProgressDialog pDialog;
	
	
	/**
	 * Set in onCreate from the TAG_IDR extra; forced to "0" together with idjobs only when both
	 * extras are missing.
	 */
	private String idrm;
	private String idjobs;

	private SessionManager session;
	private ConnectionDetector cd;
	
	/**
	 * Used by LoadDomains; GetProductDetails builds its own local JSONParser instead of this one.
	 */
	JSONParser jParser = new JSONParser();
	JSONParser jsonParser = new JSONParser();
	
	private LinearLayout SearchID;
	/**
	 * Holds the seek bar progress as text; it is sent as the experience filter and also decides
	 * whether a search may run.
	 */
	private EditText txtvalueSeek;
	/**
	 * Receives the part of the selected sex entry before the first dash, read when the search
	 * button is pressed.
	 */
	private EditText txtsexex;
	/**
	 * Receives the part of the selected country entry before the first comma, read when the search
	 * button is pressed.
	 */
	private EditText txtpaysx;
	private Spinner spinnerDom;
	private Spinner spinnerSexe;
	private Spinner spinnerPays;
	private SeekBar seekBarExp;


	private ImageView btmenux;
	
	private AdView mAdView;
	
	/**
	 * Reassigned and given a fresh LazyAdapter each time GetProductDetails posts results.
	 */
	private ListView Listview;
	private LazyAdapter adapter;
	private Dialog rankDialog;

	/**
	 * name_id and name_code are parallel arrays filled by LoadDomains.
	 */
	private String[] name_id;
	private String[] name_code;
	
	// url to get the filtered VIP users
		private static String url = "http://www.jobs-app.example/api/getusers_filter_vip.php";

		// url to get the domains list
		private static String url_all_products = "http://www.jobs-app.example/api/getonlycompets.php";

		// JSON Node names
		public static final String TAG_SUCCESS = "success";
		public static final String TAG_PRODUCTS = "products";
		public static final String TAG_PRODUCT = "product";
		public static final String TAG_IDA = "ida";
		public static final String TAG_NAME = "name";
		/**
		 * The constant names do not match the JSON keys they hold, so the code uses the keys as
		 * written; this one reads "price".
		 */
		public static final String TAG_URL = "price";
		/**
		 * Reads "updated_at"; it is also the only key set on the placeholder row built when no
		 * result comes back.
		 */
		public static final String TAG_DOMAIN = "updated_at";
		public static final String TAG_STATUT = "created_at";
		public static final String TAG_VUE = "vue";
		public static final String TAG_VOD = "vod";
		public static final String TAG_ONLINE = "statutonline";
		/**
		 * Only required to be present in each user object; its value is never used.
		 */
		public static final String TAG_ANEXP = "annexpfilter";
		/**
		 * Each user's experience value, compared against the experience filter before the row is
		 * kept.
		 */
		public static final String TAG_ANEXPUSER = "annexp";
		private static final String TAG_CPID = "cpid";
		private static final String TAG_NAMEX = "libelle";
		private static final String TAG_COMP = "search";
		/**
		 * Key into the session's user details; only the value "r" allows the chat and notification
		 * actions.
		 */
		private static final String TAG_TYPE = "type";
		
		private static final String TAG_IDR = "idr";
		public static final String TAG_IDJOBS = "idjob";
		
		// products JSONArray
		private JSONArray products = null;
		
		/**
		 * This is filled by LoadDomains and is the data behind spinnerDom.
		 */
		List<SpinnerObject> labels = new ArrayList<SpinnerObject>();
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// All setup below depends on the layout set here, since every view is looked up by id
		// afterwards.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.all_products);
		setTitle(getString(R.string.title_allcv));
		
		
		// Lifts the thread policy checks for the UI thread, so blocking calls made from click
		// handlers here are not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
	               // Starts the ad request; it runs whether or not the connectivity check below
	               // passes.
	               mAdView = (AdView) findViewById(R.id.adView);
	               // Create an ad request.
	               AdRequest adRequest = new AdRequest.Builder().build();

	               // Start loading the ad in the background.
	               mAdView.loadAd(adRequest);

		session = new SessionManager(getApplicationContext());
		
		seekBarExp = (SeekBar) findViewById(R.id.seekBarExp);

		
		// Search panel, shown/hidden from the menu
		SearchID = (LinearLayout) findViewById(R.id.SearchID);
		
		
		txtvalueSeek = (EditText) findViewById (R.id.txtvalueSeek);
		txtsexex = (EditText) findViewById (R.id.txtsexex);
		txtpaysx = (EditText) findViewById (R.id.txtpaysx);
		spinnerDom = (Spinner) findViewById(R.id.spinner1);
		spinnerSexe = (Spinner) findViewById(R.id.spinnerSexe);
		
		// Only onProgressChanged acts: dragging the bar to 5 writes "5" into txtvalueSeek, which
		// later becomes the expex filter.
		seekBarExp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {  
		    public void onStopTrackingTouch(SeekBar seekBar) {  
		    }  
		    public void onStartTrackingTouch(SeekBar seekBar) {  
		    }  
		    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {  
		    	txtvalueSeek.setText(String.valueOf(progress));
		    }  
		});
		

		
		cd = new ConnectionDetector(this);
		
		// Without a connection, only the dialog is shown; the spinners, search button, list click
		// handler and both tasks are never set up.
		if (!cd.isConnectingToInternet()) {
			  // Internet Connection is not present
			  AlertDialog.Builder builder = new AlertDialog.Builder(this);
			    // Set Dialog Title
			  builder.setTitle(R.string.alertnointernet_title);
			
			    // Set Dialog Message
			  builder.setMessage(R.string.alertnointernet_texte);
			
			    // Back cannot dismiss the dialog, so its button, which finishes the activity, is
			    // the only way out.
			    builder.setCancelable(false);
			    // Positive button
			    builder.setPositiveButton(R.string.InternetButtonclose, new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int which) {
			            AllartistesVip.this.finish();
			        }
			    });
			
			
			    // Show Alert Message
			    builder.show();	
			}else{
				
				/// START CHARGEMENT  COMPOSANT !
				
				ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sexe_array, android.R.layout.simple_spinner_item);
				adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerSexe.setAdapter(adapter);
				spinnerSexe.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
					 
			        @Override
			        public void onItemSelected(AdapterView<?> parent, View view,
			                int pos, long id) {
			        	 // For an entry shaped like code-label only the code is kept; an entry
			        	 // without a dash is kept whole.
			        	 String[] gx = spinnerSexe.getSelectedItem().toString().split("-");
			        	 txtsexex.setText(gx[0]);
			        }
			 
			        @Override
			        public void onNothingSelected(AdapterView<?> parent) {
			        }
			    });
				
				
				//// SPINNER PAYS
				spinnerPays = (Spinner) findViewById(R.id.spinnerPays);
				ArrayAdapter<CharSequence> adaptercp = ArrayAdapter.createFromResource(this, R.array.CountryCodes, android.R.layout.simple_spinner_item);
				adaptercp.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinnerPays.setAdapter(adaptercp);
				spinnerPays.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
					 
			        @Override
			        public void onItemSelected(AdapterView<?> parent, View view,
			                int pos, long id) {

			        	// Keeps the text before the first comma of the selected country entry, or
			        	// the whole entry if it has none.
			        	String[] gy = spinnerPays.getSelectedItem().toString().split(",");
			        	 txtpaysx.setText(gy[0]);
			        }
			 
			        @Override
			        public void onNothingSelected(AdapterView<?> parent) {
			        }
			    });
				
				
				 // Runs asynchronously, and spinnerDom gets its adapter only in that task's
				 // onPostExecute, so a search before then reads the spinner with no items.
				 new LoadDomains().execute();	

				 
				// The panel starts hidden; the action_mess menu item toggles it and each accepted
				// search hides it again.
				SearchID.setVisibility(View.GONE);
				
				final Button update = (Button) findViewById(R.id.btsearch);
				final EditText critere = (EditText) findViewById(R.id.lbcritere);
				
				update.setOnClickListener(new View.OnClickListener() { 
				    @Override
				    public void onClick(View v) {
				    	
				    	// A search runs only if the experience field is non-empty or the keyword
				    	// is longer than two characters; a keyword "ab" with an empty experience
				    	// field does nothing.
				    	if (txtvalueSeek.getText().length() > 0 || critere.getText().length() > 2 ) {
				    	// The click already arrives on the UI thread, so this Runnable runs at
				    	// once: the button is disabled and the task started, then the statements
				    	// after this block re-enable it before the task returns.
				    	AllartistesVip.this.runOnUiThread(new Runnable() {
							@Override
			                public void run() {  
								Button update = (Button) findViewById(R.id.btsearch);
								update.setEnabled(false); 
								update.setText("Requesting...");
								
							// Argument order must match params[0..5] in GetProductDetails: select,
							// sex, country, domain id, experience, keyword.
							new GetProductDetails().execute("2",txtsexex.getText().toString(),txtpaysx.getText().toString(),SpinnerObject.idOf(spinnerDom.getSelectedItem()),txtvalueSeek.getText().toString(),critere.getText().toString());
							}
				    	});
							Button update = (Button) findViewById(R.id.btsearch);
							update.setEnabled(true); 
							update.setText("SEARCH");
				    	
				    	// Hides the search panel after every accepted search, regardless of the
				    	// result.
				    	SearchID.animate().withLayer();
						SearchID.setVisibility(View.GONE);
						
				    	}
				    }
				});
				
				
				// Read the ids passed by the caller
		        try {     
		            Intent inx = getIntent();     
		            idrm = inx.getStringExtra(TAG_IDR);
		            idjobs = inx.getStringExtra(TAG_IDJOBS);
		        
		            // Defaults apply only when both extras are absent; a single missing extra
		            // stays null.
		            if(idrm == null && idjobs == null){
		            	idrm = "0";
		            	idjobs = "0";
		            }
		            
		        } catch (Exception e) 
		        {
		        }
				
				
		        
				 // Get listview
				ListView lv = (ListView) findViewById(R.id.listXL);
				
				
					// Select "1" makes the task send "0" for every filter, and the "0" experience
					// argument keeps every user whose annexp is 0 or more.
					new GetProductDetails().execute("1","0","0","0","0","0");	

					
			     // on selecting a user, show the actions dialog
		        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		 
		            @Override
		            public void onItemClick(AdapterView<?> parent, View view,
		                                    int position, long id) {

		            	// These values are read back from the row's views, so they are whatever
		            	// LazyAdapter wrote into them for that position.
		            	String pid = ((TextView) view.findViewById(R.id.pid)).getText()
		                        .toString();
		            	
		            	String name = ((TextView) view.findViewById(R.id.name)).getText()
		                        .toString();
		            	
		            	String online = ((TextView) view.findViewById(R.id.onlinetxt)).getText()
		                        .toString();
		            	
		            	String profilurl = ((TextView) view.findViewById(R.id.profilurltxt)).getText()
		                        .toString();

				        // The action dialog opens only for rows whose pid text is non-empty.
				        if (!"".equals(pid))
				        {
				    	
				    	///// LIST DIALOG
		    			CharSequence[] options = new CharSequence[] {getString(R.string.show_cv), getString(R.string.tchatter_cv), getString(R.string.notiftchat) };
		    	 
		    			AlertDialog.Builder builder = new AlertDialog.Builder(AllartistesVip.this);
		    			builder.setIcon(R.drawable.icon);
		    			
		    			
		    			builder.setItems(options, new DialogInterface.OnClickListener() {
		    				// which is the tapped option's index; the session is rebuilt on each
		    				// tap so login state is read fresh.
		    				public void onClick(DialogInterface dialog, int which) {
		    					// the user clicked on options[which]
		    				
		    					session = new SessionManager(getApplicationContext());
								// get user data from session
		        				HashMap<String, String> user = session.getUserDetails();
								           
		        				// which is the index in options: 0 shows the profile, 1 opens the
		        				// chat, 2 sends a notification.
		        				if ("0".equals(String.valueOf(which))) {
				    			
				            		// The profile opens only if the session reports a login after
				            		// checkLogin; pid travels as the TAG_IDA extra.
				            		session.checkLogin();
				            		
				            	    if (session.isLoggedIn()) {
				            	    	
				            			   Intent in = new Intent(getApplicationContext(), TabsUsersPro.class);	            
				            			   in.putExtra(TAG_IDA, pid);
				            			   startActivity(in);
	
				            		}
		        				
		    					}else
		    					
		    					if ("1".equals(String.valueOf(which))) {
		    					
		    					//// Tchat avec l'utilisateur
		    					
		    					if (online.equals("ONLINE")) {
	    						
			    					if(session.isLoggedIn()) {
				                        // A logged-in user whose type is not "r" gets no chat and
				                        // no message.
				                        if ("r".equals(user.get(TAG_TYPE))) {
				                            
				                            // open the chat with this user
				                            Intent izn = new Intent(AllartistesVip.this, Messenger.class);
				                            // Messenger receives the target user's id, name and
				                            // picture URL under these extra keys.
				                            izn.putExtra("touserid", pid);
				                            izn.putExtra("tousername", name);
				                            izn.putExtra("topicture", profilurl);
				                            startActivity(izn);
				                            
				                            
				                        }
			                        }
			                        else
			                        { // user is not logged in show Notification session
			                        	// A user who is not logged in is sent to Login and this
			                        	// activity is finished.
			                        	Toast.makeText(getApplicationContext(), R.string.Session_notif_temp, Toast.LENGTH_LONG).show();
			                                Intent i = new Intent(AllartistesVip.this, Login.class);
			                                startActivity(i);
			                            finish();
			                        }
		    					}
		    					else
		    						Toast.makeText(getApplicationContext(), R.string.Session_notif_temp_ko, Toast.LENGTH_LONG).show(); 
			    				
		    					}else
		    					
		    					if ("2".equals(String.valueOf(which))) {
		    					
		    					//// ENVOIES NOTIFICATION A L'UTILISATEUR ////////////////
				            	
				                if (session.isLoggedIn()) { // user is logged in
				                    // Only type "r" users send; the sender id comes from the
				                    // session's TAG_IDR, the target is the row's pid, and the type
				                    // argument is "r".
				                    if ("r".equals(user.get(TAG_TYPE))) {
				                        
				                        SendMessenger sendX = new SendMessenger();
				                        sendX.sendMessage(user.get(TAG_IDR), pid, getString(R.string.notif_instant), "r");
				                        Toast.makeText(getApplicationContext(), R.string.notif_send, Toast.LENGTH_LONG).show();
				                        
				            
				                    }else
				                    	Toast.makeText(getApplicationContext(),R.string.liboption_recruteur, Toast.LENGTH_LONG).show();
				                }
				                else
				                { // user is not logged in show Notification session
				                	// Unlike the chat branch, this path opens Login but leaves
				                	// this activity running.
				                	Toast.makeText(getApplicationContext(), R.string.Session_notif_temp, Toast.LENGTH_LONG).show();
				                      Intent i = new Intent(AllartistesVip.this, Login.class);
				                      startActivity(i);
				                }
		    					
		    					}

		    				}
		    			});
		    			builder.show();
				        
		                
		                }
		            }
		        });
		       
		}/// END else INTERNET
		
	} // end oncreate
	
	
	
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	      // Inflates mainx, which supplies the action_mess and action_refresh items handled below.
	      getMenuInflater().inflate(R.menu.mainx, menu);
	      return true;
	  }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
        case R.id.action_mess:
        {
        	// Toggles the search panel between GONE and VISIBLE; from INVISIBLE neither branch
        	// runs and control falls to the break.
        	if (SearchID.getVisibility() == View.GONE) {
        		SearchID.animate().withLayer();
        		SearchID.setVisibility(View.VISIBLE);
        		return true;
            }
            
            else if (SearchID.getVisibility() == View.VISIBLE)
            {
            	SearchID.animate().withLayer();
            	SearchID.setVisibility(View.GONE);
            	return true;
            }
            break;
        }
        case R.id.action_refresh:
        {
        	// Refresh starts a new instance and finishes this one, so onCreate, the connectivity
        	// check and both loads run again.
        	Intent in = new Intent(this, AllartistesVip.class);
			in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(in);
			finish();
			break;
        }  
        default:
            
        }
        // Every item is reported as handled, including ids not matched above.
        return true;
    }
		
	
////////// LOAD DOMAINE IN TO SPINNER /////
	        class LoadDomains extends AsyncTask<String, String, String> {
	       
	            /**
	             * Before starting background thread prepare the Progress Dialog
	             * */
	            @Override
	            protected void onPreExecute() {
	                super.onPreExecute();
	                // Each task assigns this shared field, so the later-started task's dialog is
	                // the one later dismissals act on.
	                pDialog = new ProgressDialog(AllartistesVip.this);
	                pDialog.setMessage("Loading Topics...");
	                pDialog.setIndeterminate(false);
	                pDialog.setCancelable(false);
	            }
	       
	            /**
	             * getting All products from url
	             * */
	            protected String doInBackground(String... args) {
	                // Building Parameters
	                List<NameValuePair> params = new ArrayList<NameValuePair>();
	                
	                ArrayList<HashMap<String, String>> productsList = new ArrayList<HashMap<String, String>>();

	                // getting JSON string from URL
	                JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", params);
	                
	                // Check your log cat for JSON reponse
	                Log.i("domain: ", json.toString());
	        
	               
	                try {
	                    // Checking for SUCCESS TAG
	                    int success = json.getInt(TAG_SUCCESS);

	                    // Only success 1 fills name_id, name_code and labels; any other value
	                    // leaves the spinner with no entries.
	                    if (success == 1) {
	                        // products found
	                        // Getting Array of Products
	                        products = json.getJSONArray(TAG_PRODUCT);

	                        // Both arrays are sized to the product count and filled at the same
	                        // index, so name_id[i] and name_code[i] describe the same domain.
	                        name_code = new String[products.length()];
	                        name_id = new String[products.length()];
	                        
	                        // looping through All Products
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
	                            
	                            // Each domain becomes a SpinnerObject pairing its id with its
	                            // label, the pair read back through SpinnerObject.idOf on search.
	                            labels.add(new SpinnerObject(id, name));
	                           
	                        }
	                        
	                    }
	                } catch (JSONException e) {
	                    // On a parse error the loop stops, and labels keeps only the domains added
	                    // before the failing entry.
	                    e.printStackTrace();
	                }

	                return null;
	            }
	       
	            /**
	             * After completing background task Dismiss the progress dialog
	             * **/
	            protected void onPostExecute(String file_url) {
	                AllartistesVip.this.runOnUiThread(new Runnable() {
						@Override
		                public void run() {
		                	// Gives the activity's own list an empty SimpleAdapter with
		                	// list_item_spin rows mapping cpid and libelle to the pid and name
		                	// views.
		                	ArrayList<HashMap<String, String>> productsList = new ArrayList<HashMap<String, String>>();
		                	ListAdapter adapter = new SimpleAdapter(AllartistesVip.this, productsList, R.layout.list_item_spin,
		                			new String[] { TAG_CPID, TAG_NAMEX }, new int[] { R.id.pid, R.id.name });
		                	setListAdapter(adapter);

		                	// LOAD CHARGEMENT DOMAINE INTO SPINNER
		                	ArrayAdapter<SpinnerObject> dataAdapter1 = new ArrayAdapter<SpinnerObject>(getApplicationContext(),
		                			android.R.layout.simple_spinner_item, labels);
		                	dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		                	// The spinner shows labels in server order; the first entry is the
		                	// default selection sent as the domain filter.
		                	spinnerDom.setAdapter(dataAdapter1);
		                }
		            });

	                // dismiss the dialog after getting all products
	                pDialog.dismiss();
	            }/// end onpostexecute
			}
	        
	        
	        
	        //   Background Async Task to get the users list
	        class GetProductDetails extends AsyncTask<String, String, String> {

	            /**
	             * Before starting background thread Show Progress Dialog
	             * */
	            @Override
	            protected void onPreExecute() {
	                super.onPreExecute();
	                pDialog = new ProgressDialog(AllartistesVip.this);
	                pDialog.setMessage("Loading...");
	                pDialog.setIndeterminate(false);
	                pDialog.setCancelable(false);
	                // Shown before the request so the user cannot interact while results load;
	                // onPostExecute dismisses it.
	                pDialog.show();
	            }

	            /**
	             * Getting the users list
	             * */
	            protected String doInBackground(final String... params) 
	            {

	                        // Positional arguments from execute: select mode, then sex, country,
	                        // domain id, experience and keyword.
	                        final String select = params[0];
	                        String sexex = params[1];
	                        String paysx = params[2];
	                        String domainx = params[3];
	                        String expex = params[4];
	                        String keywordx = params[5];
	                        
	                        
	                        final ArrayList<HashMap<String, String>> userList =  new ArrayList<HashMap<String, String>>();
	    				    // Building Parameters
	    				    List<NameValuePair> params1 = new ArrayList<NameValuePair>();
	    				    JSONParser jParser = new JSONParser();
	    				    
	    				    // Select "1" sends "0" for every filter, select "2" sends the form
	    				    // values, and any other select sends no parameters.
	    				    if("1".equals(select)){
	    				    params1.add(new BasicNameValuePair("sexex", "0"));
	    				    params1.add(new BasicNameValuePair("paysx", "0"));
			    			params1.add(new BasicNameValuePair("domainx", "0"));
			    			params1.add(new BasicNameValuePair("expex", "0"));
			    			params1.add(new BasicNameValuePair("keywordx", "0"));
			    			}else if("2".equals(select)){
			    				params1.add(new BasicNameValuePair("sexex", sexex));
					    	    params1.add(new BasicNameValuePair("paysx", paysx));
					    	    params1.add(new BasicNameValuePair("domainx", domainx));
					    	    params1.add(new BasicNameValuePair("expex", expex));
					    	    params1.add(new BasicNameValuePair("keywordx", keywordx));
			    			}

	    				    // getting JSON Object
	    				    final JSONObject json = jParser.makeHttpRequest(url,
	    				            "GET", params1);

	                // updating UI from Background Thread
	            	AllartistesVip.this.runOnUiThread(new Runnable() {
	                    public void run() {
	    				    try {
	    				        // Status 0 and any status other than 1 both end in a single
	    				        // placeholder row and a toast; only 1 reads user objects.
	    				        int cs = json.getInt(TAG_SUCCESS);

	    				        if (cs == 0) {
	    							
	    							// no result
	    							HashMap<String, String> map = new HashMap<String, String>();
                                   
			                         // adding each child node to HashMap key => value
			                            map.put(TAG_DOMAIN, "Pas de resultat !");
			                            // adding HashList to ArrayList
	    							
			                         userList.add(map);	
	    		           
	    				         		Listview = (ListView) findViewById(R.id.listXL);

	    				         		adapter=new LazyAdapter(AllartistesVip.this, userList);

	    				         		Listview.setAdapter(adapter);
	    				         		
	    				         		Toast.makeText(getApplicationContext(), R.string.pas_ligne_ko, Toast.LENGTH_LONG).show();
	    	
	    				        } else if (1 == cs) {
	    	    		                    // successfully received product details
	    	    		                    JSONArray productObj = json
	    	    		                            .getJSONArray(TAG_PRODUCTS); // JSON Array
	    				            
	    				            	// With zero users the loop never runs, the adapter is not
	    				            	// replaced and the previous list stays on screen.
	    				            	final int pobj = productObj.length();
		    				            
	    				            	// looping through All Products
	    	     		                    for (int i = 0; i < pobj; i++) {
	    	     		                   		HashMap<String, String> map = new HashMap<String, String>();
	    	     		                        final JSONObject c = productObj.getJSONObject(i);
	    	                                    
			                            String id = c.getString(TAG_IDA);
			                            String pseudo = c.getString(TAG_NAME);
			                            // optString tolerates a missing price, while every other
			                            // field uses getString or getInt and aborts the whole list
			                            // if absent.
			                            String price = c.optString(TAG_URL);
			                            String domain = c.getString(TAG_DOMAIN);
			                            String statutd = c.getString(TAG_STATUT);
			                            String vue = c.getString(TAG_VUE);
			                            String vod = c.getString(TAG_VOD);
			                            String online = c.getString(TAG_ONLINE);
			                            int annexpuser = c.getInt(TAG_ANEXPUSER);
			                            // throws if the filter field is missing
			                            c.getInt(TAG_ANEXP);
			                            
			                            
			                            // An empty experience filter counts as 0; with expex "3",
			                            // a user with annexp 2 is skipped and one with annexp 3 is
			                            // kept.
			                            if(annexpuser >= (expex.length() > 0 ? Integer.parseInt(expex) : 0))
			                            {
			                            
			                            // Logs each kept user with the compared values, useful to
			                            // check the experience filter.
			                            Log.i("successx", "pseudo"+pseudo+ " annexpuser:"+annexpuser+ " expex: "+expex+":");
			                             // adding each child node to HashMap key => value
				                            map.put(TAG_IDA, id);
				                            map.put(TAG_NAME, pseudo);
				                            map.put(TAG_URL, price);
				                            map.put(TAG_DOMAIN, domain);
				                            map.put(TAG_STATUT, statutd);
				                            map.put(TAG_VUE, vue);
				                            map.put(TAG_VOD, vod);
				                            map.put(TAG_ONLINE, online);

				                            // adding HashList to ArrayList
				                            userList.add(map);	
			                            }
		    	    		           
		    				         		// The adapter is rebuilt after every user, so the
		    				         		// screen shows the rows accumulated so far and, after
		    				         		// the last pass, all kept rows.
		    				         		Listview = (ListView) findViewById(R.id.listXL);

		    				         		adapter=new LazyAdapter(AllartistesVip.this, userList);

		    				         		Listview.setAdapter(adapter);
	    	    		                    }

	    				        }
	    				        else
	    				            {
	    				            	// Any status other than 0 or 1 is treated like no result.
	    				            	HashMap<String, String> map = new HashMap<String, String>();
                                   
				                         // adding each child node to HashMap key => value
				                            map.put(TAG_DOMAIN, "Pas de resultat !");
				                            // adding HashList to ArrayList
		    							
				                         userList.add(map);	
				    	    		           
			    				         		Listview = (ListView) findViewById(R.id.listXL);

			    				         		adapter=new LazyAdapter(AllartistesVip.this, userList);

			    				         		Listview.setAdapter(adapter);
	    	            
	    				            	//No Product Found
	    	                            Toast.makeText(getApplicationContext(), R.string.pas_ligne_ko, Toast.LENGTH_LONG).show();
	    				            }

	    				    } catch (JSONException e) {
	    				        // A parse error leaves the list as last set inside the loop,
	    				        // possibly holding only the users read before the failure.
	    				        e.printStackTrace();
	    				    }
	                         
	                    }
	            	});
	            	
	            	
	            // The return value is unused; onPostExecute ignores its argument.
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

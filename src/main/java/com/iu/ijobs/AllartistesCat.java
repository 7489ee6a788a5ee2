/*
 * Loads the users of one category and shows them in listXL through LazyAdapter. onCreate reads
 * cpid, search and type from the Intent and picks the endpoint from the type. It then sends cpid
 * and comp as GET parameters from an AsyncTask and builds the list in onPostExecute on the UI
 * thread. Tapping a row opens the profile tabs for that row's id; the menu image returns to
 * homemenus.
 */
package com.iu.ijobs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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
 * Shows the users of one category, chosen by cpid, comp and type from the Intent. The list is
 * loaded in a background task started in onCreate.
 */
public class AllartistesCat extends Activity {
	// Progress Dialog
	private ProgressDialog pDialog;
	// url to get all products list
    private static String url = null;
    // JSON Node names
	private static final String TAG_PRODUCTS = "products";
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PID = "pid";
	/**
	 * Intent extra key for the comp value; the request sends that value under the name "comp".
	 */
	private static final String TAG_COMP = "search";
	private static final String TAG_TYPE = "type";
	private static final String TAG_CPID = "cpid";
	public static final String TAG_IDA = "ida";
	private static final String TAG_NAME = "name";
	private static final String TAG_DOMAIN = "updated_at";
	private static final String TAG_VUE = "vue";
	private static final String TAG_VOD = "vod";
	private static final String TAG_URL = "price";
	ImageView btmenux;
	ListView Listview;
	String cpid,comp,typex;
	LazyAdapter adapter;
	private AdView mAdView;
	SessionManager session;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.all_products);
        
		// Allows network calls on the UI thread, though the request below runs in an AsyncTask.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest =  new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
        btmenux = (ImageView) findViewById(R.id.btmenux);
        ListView lv = (ListView) findViewById(R.id.listXL);
        // get category details from intent
        Intent inx = getIntent();
        cpid = inx.getStringExtra(TAG_CPID);
        comp = inx.getStringExtra(TAG_COMP);
        typex = inx.getStringExtra(TAG_TYPE);
        
        // The Intent must carry a type extra, since equals is called on it. url is static, so a
        // type other than "exp" or "cpt" keeps a URL set by an earlier instance in this process,
        // or null if there was none.
        if (typex.equals("exp")) {
        	url = "http://www.portal.example/apps/getuserscatexp.php";
        } else if (typex.equals("cpt")) {
        	url = "http://www.portal.example/apps/getuserscat.php";
        }
        
        btmenux.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				 
				// Opens the home menu and finishes this screen instead of leaving it on the back
				// stack.
				Intent in = new Intent(getApplicationContext(), homemenus.class);    
			    startActivity(in);
			    finish();}						
		});
        
        // listening to single listitem click
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // getting values from selected ListItem
            final String pidx = ((TextView) view.findViewById(R.id.pid)).getText().toString();
            
		    // Opens the profile tabs with the id read from the tapped row's pid view.
		    Intent in = new Intent(getApplicationContext(), TabsUsersPro.class);
            in.putExtra(TAG_IDA, pidx);
            startActivity(in);
            }
            });
        
        // Loading users in a background thread
        final ArrayList<HashMap<String, String>> userListy = new ArrayList<HashMap<String, String>>();
        // Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
	    final JSONParser jParser = new JSONParser();
		
		// cpid goes under its own key, and comp under "comp" rather than the "search" key it was
		// read from.
		params.add(new BasicNameValuePair(TAG_CPID, cpid));
		params.add(new BasicNameValuePair("comp", comp));
		
		new AsyncTask<String, String, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... args) {
				// Only the request runs off the UI thread; its JSONObject is handed to
				// onPostExecute.
				return jParser.makeHttpRequest(url, "GET", params);
			}

			@Override
			protected void onPostExecute(JSONObject json) {
		
				// No success flag is checked: a response without a products array throws here and
				// leaves the list empty.
				try {
			
					JSONArray products = json.getJSONArray(TAG_PRODUCTS);
		
			
					for (int i = 0; i < products.length(); i++) {
			            HashMap<String, String> map =  new HashMap<String, String>();
	            
			            JSONObject c = products.getJSONObject(i);	    					
				
						// Storing each json item in variable
						String id 		= c.getString(TAG_IDA);
		                String pseudo 	= c.getString(TAG_NAME);
		                String price 	= c.optString(TAG_URL);
		                String domain 	= c.getString(TAG_DOMAIN);
		                String vue 		= c.getString(TAG_VUE);
		                String vod		= c.getString(TAG_VOD);
		                // Read under the literal key "statutonline" and stored under the same key
		                // in the row map.
		                String online	= c.getString("statutonline");
                
						// adding user to Hash map
		                map.put(TAG_IDA, id);
		                map.put(TAG_NAME, pseudo);
		                map.put(TAG_URL, price);
		                map.put(TAG_DOMAIN, domain);
		                map.put(TAG_VUE, vue);
		                map.put(TAG_VOD, vod);
		                map.put("statutonline", online);
	
		                // adding user to users list
		                userListy.add(map);					
			        } 
						
				} catch (JSONException e) {
					e.printStackTrace();
				}
		
		
				// Runs after the catch, so a partly parsed list is still shown; if the third user
				// lacks "vod", the first two are displayed.
				Listview = (ListView) findViewById(R.id.listXL);           
				adapter=new LazyAdapter(AllartistesCat.this, userListy);        
				Listview.setAdapter(adapter);
			}
		}.execute();
       
    }

}

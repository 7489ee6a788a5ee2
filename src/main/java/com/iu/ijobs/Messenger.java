/*
 * Runs a one-to-one chat screen. It works out the logged-in user's id from the session by account
 * type and reads the partner's name, id and picture from the intent extras. It shows messages in a
 * ListView through DiscussArrayAdapter. Sent text is turned into HTML, added to the list at once
 * and sent as a GET request from sendMessage. Incoming conversation JSON arrives as ACTION_SMS
 * broadcasts from DownloadService, which is started if it is not running. An emoticon popup, sized
 * to the measured soft-keyboard height, inserts inline asset images into the text field.
 */
package com.iu.ijobs;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.iu.ijobs.emoticone.EmoticonsGridAdapter;
import com.iu.ijobs.emoticone.EmoticonsPagerAdapter;
import com.iu.ijobs.pictures.ImageLoader;
import com.iu.ijobs.services.DownloadService;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Messenger extends FragmentActivity implements
		EmoticonsGridAdapter.KeyClickListener {
	/**
	 * Dialog id handled by onCreateDialog; it is the only id that produces a dialog.
	 */
	private static final int MESSAGE_CANNOT_BE_SENT = 0;
	/**
	 * Emoticon assets are named 1.png to 54.png, so the emoticon numbered n is stored at
	 * emoticons[n - 1] by readEmoticons and is looked up the same way in keyClickedIndex.
	 */
	private static final int NO_OF_EMOTICONS = 54;
	private EditText messageText;
	private EditText messageTextx;
	/**
	 * Set from the session's "ida" when the type is "a" or "idr" when it is "r"; for any other
	 * type or a logged-out session it stays null and is shown as the sender id.
	 */
	public	String iduser;
	public  String username;
	private SessionManager session;
	private TextView iduserv;
	private DiscussArrayAdapter adapter;
	public	TextView usertchat;
	private ListView lv;
	public String tousername;
	public String topicture;
	public String toiduser;
	private Button sendMessageButton;
	private TextView toidusername;
	private TextView toiduserv;
	private TextView toiduserpict;
	
	 private PopupWindow popupWindow;
	 private LinearLayout parentLayout;
	 /**
	  * Last keyboard height above 100 px measured by checkKeyboardHeight; zero until the keyboard
	  * has been seen. It becomes the popup height each time the popup opens.
	  */
	 private int keyboardHeight;
	 /**
	  * Updated on every layout pass; decides whether the emoticon cover is shown when the popup
	  * opens.
	  */
	 private boolean isKeyBoardVisible;
	 private LinearLayout emoticonsCover;
	 private View popUpView;
	 private Bitmap[] emoticons;
	 private ImageView ipictpro;
	 private ProgressDialog pDialog;
	 
	/**
	 * TAG_SMS, TAG_IDA, TAG_TOIDUSER and TAG_TYPE are request parameter names in sendMessage;
	 * TAG_TONAME, TAG_TOIDUSER and TAG_TOPICTURE are the intent extra keys read in onCreate.
	 */
	public static final String TAG_SMS  = "messagex";
	public static final String TAG_IDA  = "userid";
	public static final String TAG_TOIDUSER = "touserid";
	public static final String TAG_TYPE = "type";
	public static final String TAG_TONAME= "tousername";
	public static final String TAG_TOPICTURE= "topicture";
	/**
	 * One endpoint serves both sending (sendMessage) and the refresh request in RetrieveSms, which
	 * adds update=1.
	 */
	public static final String URL_SMSLIST = "http://www.portal.example/apps/getusers_messenger_send.php";
	/**
	 * Prefix joined with topicture to form the partner's picture URL.
	 */
	public static final String TAG_URL_PICTURE = "http://www.portal.example/imgcv/";
	private Handler handler = new Handler();
	/**
	 * Keypad height from the previous layout pass; a drop of more than 50 px from it means the
	 * keyboard closed.
	 */
	int previousHeightDifference = 0;
	private AdView adView;
	private AdView mAdView;
	public static final String REQUEST_TAG = "MainVolleyActivity";
    private RequestQueue mRequestQueue;
	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.messaging_screen_inix);
        mAdView = (AdView) findViewById(R.id.adView);
 	    AdRequest adRequest = new AdRequest.Builder().build();
 	    mAdView.loadAd(adRequest);
		
		session = new SessionManager(getApplicationContext());
		HashMap<String, String> user = session.getUserDetails();
		username = user.get("name");
        // The sender id depends on account type: "a" uses "ida", "r" uses "idr"; DownloadService
        // and MessageReceiver use the same rule.
        if (session.isLoggedIn()) { 
        	if ("a".equals(user.get("type")))
        	{
        		iduser = user.get("ida");

        	}
        	else
        	{
        		if ("r".equals(user.get("type")))
        		{
        			iduser = user.get("idr");

        		}  
        	}		
		}
        iduserv = (TextView) findViewById(R.id.txtiduser);
        iduserv.setText(iduser);
        
        toidusername = (TextView) findViewById(R.id.txtoname);
        toiduserv = (TextView) findViewById(R.id.txtoiduser);
        ipictpro = (ImageView) findViewById(R.id.ipictpro);
        messageText = (EditText) findViewById(R.id.message);
        messageTextx = (EditText) findViewById(R.id.textView2);
        messageText.requestFocus(); 
        sendMessageButton = (Button) findViewById(R.id.sendMessageButton);
        lv = (ListView) findViewById(R.id.listView1);
        
        //loading footer 
     	parentLayout = (LinearLayout) findViewById(R.id.wrappero);
     	emoticonsCover = (LinearLayout) findViewById(R.id.footer_for_emoticons);
     	//loading main pop views
     	popUpView = getLayoutInflater().inflate(R.layout.emoticons_popup, null);
     	//emoticons button onClick event
     	ImageView emoticonsButton = (ImageView) findViewById(R.id.emoticons_button);
        // If the intent has no extras, getExtras returns null and the exception is swallowed,
        // leaving tousername, toiduser and topicture null.
        try{
			Bundle extras = getIntent().getExtras(); 
			tousername = extras.getString(TAG_TONAME);
			toiduser= extras.getString(TAG_TOIDUSER);
			topicture= extras.getString(TAG_TOPICTURE);
			toidusername.setText(tousername);
			toiduserv.setText(toiduser);
		} catch (Exception e) {
		
		}
        ImageLoader imgLoader = new ImageLoader(getApplicationContext());
        imgLoader.DisplayImage(TAG_URL_PICTURE+topicture,R.drawable.loader,ipictpro);
        emoticonsButton.setOnClickListener(new View.OnClickListener() {
   			
   			@Override
   			public void onClick(View v) {
   				// The button toggles the popup. On open, the height is reapplied because the popup
   				// was built before any keyboard height was measured.
   				if (!popupWindow.isShowing()) {
   					
   					popupWindow.setHeight(keyboardHeight);   					
   					
   					// With the keyboard up, the popup sits over it. Otherwise the cover, sized by
   					// changeKeyboardHeight, is shown so the footer takes up the space the keyboard
   					// would.
   					if (isKeyBoardVisible) {
   						emoticonsCover.setVisibility(LinearLayout.GONE);
   					} else {
   						emoticonsCover.setVisibility(LinearLayout.VISIBLE);
   					}
   					popupWindow.showAtLocation(parentLayout, Gravity.BOTTOM, 0, 0);
   				}
   				else {
   					popupWindow.dismiss();
   				}
   			}
   		});
        // Shows the loading dialog and issues the refresh request; the conversation itself is
        // delivered later by the service broadcast.
        new RetrieveSms().execute();
        // onPause and onStop unregister this receiver, and onResume registers it again.
        registerReceiver(MessageReceiver, new IntentFilter(DownloadService.ACTION_SMS));
		// Order matters: emoticons must be loaded before keyClickedIndex indexes them.
		// enablePopUpView must create popupWindow before the layout listener or any click handler
		// calls dismiss or isShowing on it.
		readEmoticons();
		enablePopUpView();
		checkKeyboardHeight(parentLayout);
		enableFooterView();
		adapter = new DiscussArrayAdapter(Messenger.this, R.layout.listitem_discuss);
        adapter.notifyDataSetInvalidated();
        adapter.clear();
        // Attaching the adapter is posted so it runs after the list is laid out; the selection
        // then jumps to the last row.
        lv.post(new Runnable () {
        	@Override

        	public void run() {
        	lv.setAdapter(adapter);
        	lv.setSelection(adapter.getCount() - 1);
        	}
        	});
        lv.setSelection(adapter.getCount() - 1);

        // Starts the service only when no DownloadService instance is found, passing the resolved
        // id and raw account type.
        if (!isMyServiceRunning()) {
           Intent is = new Intent(Messenger.this, DownloadService.class);
           is.putExtra(Login.TAG_IDUSER, iduser);
           is.putExtra(Login.TAG_IDUSERTYPE, user.get("type"));
           startService(is);
        }

        sendMessageButton.setOnClickListener(new View.OnClickListener()
		 {
			@Override
			public void onClick(View arg0) {
				Handler mHandler = new Handler();
				session = new SessionManager(getApplicationContext());
				final HashMap<String, String> userx = session.getUserDetails();
				// Get the message from the message text box
				String message = Html.toHtml(messageText.getText());
				// Only send non-empty messages
				if (message.length() > 0) {
				// The message is added to the list before the request is made, so it shows even if
				// sending later fails.
				appendToMessageHistoryright(toiduserv.getText().toString(), iduserv.getText().toString(),message);
		        lv.setSelection(adapter.getCount() - 1);
					// The thread only calls sendMessage, which posts its work back to the UI
					// thread through runOnUiThread.
					Thread thread = new Thread() {
						public void run() {
							sendMessage(iduserv.getText().toString(), toiduserv.getText().toString(), message, userx.get("type"));
						}
					};
					thread.start();
				}
		        // Delete all text from the message text box
		        messageText.setText("");
			}
		});
  
	}
	
	// Handle Dialog events
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only MESSAGE_CANNOT_BE_SENT maps to a string; any other id leaves message at -1 and
		// returns null.
		int message = -1;

		switch (id) {
		
		case MESSAGE_CANNOT_BE_SENT:
			message = R.string.message_cannot_be_sent;

                        break;
		default:
			break;
		}
		if (message == -1) {
			return null;
		}

		return new AlertDialog.Builder(this).setMessage(message).setPositiveButton(R.string.OK,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {}})
		   .create();
	}

	@Override
	protected void onPause() {
		super.onPause();
			// unregisterReceiver throws when the receiver is not registered, for example after
			// onPause already removed it; the exception is only logged.
			try{
		     unregisterReceiver(MessageReceiver);
			} catch (Exception e) {
		     Log.d("Error:", "> " + e.getMessage());
		    }
		  
	}


	@Override
	protected void onResume() {
		super.onResume();
		// runOnUiThread only calls run on the given object, so the Thread is never started;
		// registration is posted to the main-thread handler.
		runOnUiThread(new Thread(new Runnable() {
	         @Override
	         public void run() {
	            handler.post(new Runnable() {
	                @Override
	                public void run() {
                	registerReceiver(MessageReceiver, new IntentFilter(DownloadService.ACTION_SMS));
	                }});
	      } }));
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
			try{
			     unregisterReceiver(MessageReceiver);
			} catch (Exception e) {
			     Log.d("Error:", "> " + e.getMessage());
			    }
	}

	
	/**
	 * Fills emoticons[i] from the asset numbered i + 1, so index 0 holds 1.png.
	 */
	private void readEmoticons() {
		
		emoticons = new Bitmap[NO_OF_EMOTICONS];
		
		for (short i = 0; i < NO_OF_EMOTICONS; i++) {
			emoticons[i] = getImage((i + 1) + ".png");
		}
	}

	private void enableFooterView() {
		
		// Tapping the text field closes the emoticon popup so the soft keyboard takes over.
		messageText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				 if(popupWindow.isShowing())
					 popupWindow.dismiss();
			}
		});
	}
	
	/**
	 * While the popup is shown, any key, including Back, only dismisses it and is not passed to
	 * super, so the activity stays open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		if (popupWindow.isShowing()) {
			
			popupWindow.dismiss();
			onKeyDown = false;
		}
		else
			onKeyDown = super.onKeyDown(keyCode, event);

		return onKeyDown;
	}
	
	/**
	 * Estimates the soft-keyboard height on each layout pass as root view height minus the bottom
	 * of the visible frame. For example, root 1920 and r.bottom 1100 give 820: the keyboard counts
	 * as visible and keyboardHeight becomes 820. If the next pass gives r.bottom 1920, the height
	 * is 0, the drop 820 - 0 exceeds 50, and the popup is dismissed.
	 */
	private void checkKeyboardHeight(final View parentLayout) {
		
		parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			   @Override
			   public void onGlobalLayout() {
			   
			    Rect r = new Rect();
			    parentLayout.getWindowVisibleDisplayFrame(r);
			   
			    int screenHeight = parentLayout.getRootView().getHeight();
			   
			    // r.bottom is the position above soft keypad or device button.
			    // if keypad is shown, the r.bottom is smaller than that before.
			    int keypadHeight = screenHeight - r.bottom;
			   
			    if (previousHeightDifference - keypadHeight > 50) { // Hide popup when the keypad closes
			    	popupWindow.dismiss();
			   }
			   
			    previousHeightDifference = keypadHeight;
			   
			    if (keypadHeight > 100) {
			    	
			    	isKeyBoardVisible = true;
			    	changeKeyboardHeight(keypadHeight);
			    
			    } else {
			    	
			    	isKeyBoardVisible = false;
			   }
			  }
			 });
	}

	/**
	* change height of emoticons keyboard according to height of actual
	* keyboard
	* 
	* @param height
	* measured keyboard height; only values above 100 are applied
	*/
	private  void changeKeyboardHeight(int height) {
		// Values of 100 or less are ignored, so the last real keyboard height survives the
		// keyboard closing.
		if (height > 100) {
			
			keyboardHeight = height;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, keyboardHeight);
			// The cover gets the same height as the keyboard so it can stand in for it when the
			// keyboard is hidden.
			emoticonsCover.setLayoutParams(params);
		}
	}
	
	/**
	* Defining all components of smileys popup window
	*/
	private void enablePopUpView() {
		
		ViewPager pager = (ViewPager) popUpView.findViewById(R.id.emoticons_pager);
		// Keeps up to three pages on each side of the current one alive, so paging does not
		// rebuild the emoticon grids.
		pager.setOffscreenPageLimit(3);
		ArrayList<String> paths = new ArrayList<String>();
		
		for (short i = 1; i <= NO_OF_EMOTICONS; i++) {
			paths.add(i + ".png");
		}
		
		// This local adapter shadows the chat list adapter field; the activity is passed as the
		// KeyClickListener that receives keyClickedIndex calls.
		EmoticonsPagerAdapter adapter = new EmoticonsPagerAdapter(this, paths, this);
		pager.setAdapter(adapter);

		// the popup uses the soft keyboard height as its own height
		popupWindow = new PopupWindow(popUpView, LinearLayout.LayoutParams.MATCH_PARENT,
		keyboardHeight, false);
		
		TextView backSpace = (TextView) popUpView.findViewById(R.id.back);
		backSpace.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Backspace is a synthetic DEL key event sent to the text field, so it deletes
				// before the cursor as the soft keyboard's delete would.
				KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
				messageText.dispatchKeyEvent(event);
			}
		});
		
		// Whichever way the popup closes (toggle, Back key, text tap or keyboard close), the cover
		// is hidden with it.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			// ON Dismiss
			@Override
			public void onDismiss() {
					
				emoticonsCover.setVisibility(LinearLayout.GONE);
				
			}
		});
	}
	

	/**
	* To get emoticon bitmap image
	* 
	* @param name
	* @return bitmap image of corresponding emoticon
	*/
	public Bitmap getImage(String name) {
		// If the asset cannot be opened, the exception is printed and decoding still runs on a
		// null stream; the stream is closed only when it was opened.
		AssetManager mngr = getAssets();
		InputStream in = null;
		try {
		in = mngr.open("emoticons/" + name);
		} catch (Exception e) {
		
		e.printStackTrace();
		}
		Bitmap temp = BitmapFactory.decodeStream(in, null, null);
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return temp;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning true without inflating anything leaves the options menu empty.
		return true;
	}
	 
	
	/**
	 * The index is an asset name such as "12.png". The tokenizer takes "12" and picks
	 * emoticons[11]. The image getter ignores its source argument and uses the captured index. The
	 * resulting image span is inserted at the cursor.
	 */
	@Override
	public void keyClickedIndex(final String index) {
	
		Html.ImageGetter imageGetter = new Html.ImageGetter() {
	
			@Override
			public Drawable getDrawable(String source) {
				Drawable d;
	
				StringTokenizer st = new StringTokenizer(index, ".");

				d = new BitmapDrawable(getResources(),emoticons[ Integer.parseInt(st.nextToken())-1
		
				]);
				// Bounds must be set or the span draws with zero size; intrinsic size keeps the
				// bitmap's own dimensions.
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	
				return d;
			}
		};

		Spanned cs = Html.fromHtml("<img src='" + index + "'/>", imageGetter, null);

		int cursorPosition = messageText.getSelectionStart();

		messageText.getText().insert(cursorPosition, cs);

	}
	
	
	/**
	 * Adds a row only when userid and messagec are non-null; the first OneSpanned argument is
	 * whether touserid equals userid.
	 */
	public void appendToMessageHistory(String  userid, String touserid, String messagec) {
	    if (userid != null && messagec != null)
	    {

	    	adapter.add(new OneSpanned(touserid.equals(userid), messagec, "1","1"));
	    }
	}
	
	public void appendToMessageHistoryright(String  userid, String touserid, String messagec) {
		
	    if (userid != null && messagec != null)
	    {
	    	// Always passes true as the first argument, the same flag appendToMessageHistory
	    	// passes when the two ids match.
	    	adapter.add(new OneSpanned(true, messagec,"1","1"));
	    }
	}
	
	/**
	 * Returns false when there is no active network, and true when it is connected or connecting.
	 */
	public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return (netInfo != null && netInfo.isConnectedOrConnecting());
    }
	
    /**
     * Each broadcast replaces the adapter with a new empty one, parses the JSON "feed" array and
     * appends each entry. For type "a" it pairs touid with fromuidr; for type "r" it pairs touidr
     * with fromuid.
     */
    BroadcastReceiver MessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
    		String returnedSms = intent.getStringExtra(DownloadService.EXTRA_SMS);
    		intent.getStringExtra(DownloadService.EXTRA_ID);
    		 try {   
    			    // Initialize the Adapter when done with JSON parsing
    			    adapter = new DiscussArrayAdapter(Messenger.this, R.layout.listitem_discuss);
    			    adapter.notifyDataSetInvalidated();
    		        adapter.clear();
    		        lv.post(new Runnable () {
           	        	@Override
           	        	public void run() {
	    		        lv.setAdapter(adapter);
	    		        lv.setSelection(adapter.getCount() - 1);
           	        	}
    		        	});
    		        
    		        // Malformed JSON, a missing "feed" array or a missing field throws
    		        // JSONException, which ends processing of this broadcast and is only printed.
    		        JSONObject json = new JSONObject(returnedSms);
    		        JSONArray feedArray = json.getJSONArray("feed");
    				
    		        final HashMap<String, String> user = session.getUserDetails();	
    		        
        			if (feedArray.length() > 0) 	
        			{
        				for (int i = 0; i < feedArray.length(); i++) 
        				{
        					JSONObject feedObj = (JSONObject) feedArray.get(i);
        					String userid = feedObj.getString("touid");
        	                String touserid = feedObj.getString("fromuid");
        	                String useridr = feedObj.getString("touidr");
        	                String touseridr = feedObj.getString("fromuidr");
         	                String message = feedObj.getString("messagetext");
        	                feedObj.getString("sentdt");
        	                
			     	        // Entries are appended only while logged in with type "a" or "r";
			     	        // iduser is refreshed from the session on each entry.
			     	        if (session.isLoggedIn()) {  
			     	        	if ("a".equals(user.get("type")))
			     	        	{
			     	        		 iduser = user.get("ida");
			     	        		 appendToMessageHistory(userid, touseridr, message);
	       				    		 lv.setSelection(adapter.getCount() - 1);
			     	        	}
			     	        	else
			     	        	{
			     	        		if ("r".equals(user.get("type")))
			     	        		{
			     	        			 iduser = user.get("idr");
			     	        			 appendToMessageHistory(useridr, touserid, message);
	       				    			 lv.setSelection(adapter.getCount() - 1);
			     	        		}  
			     	        	} 
        	                    		
			     	        }   

        				}
        				adapter.clear();
		                adapter.notifyDataSetInvalidated();
		                adapter.notifyDataSetChanged();
        			}  
    		    } catch (JSONException e) {
    		        e.printStackTrace();
    		    }

        }
    };
    
    /**
     * Posts to the UI thread a GET to URL_SMSLIST with sender, recipient, HTML message, account
     * type and dateadd set to the current time in milliseconds. A toast reports the result; the
     * row was already added by the caller.
     */
    public void sendMessage (final String userid, final String touserid, final String messagex, final String typer) {
	    	
    	runOnUiThread(new Thread(new Runnable() {
                 @Override
                 public void run() {
            	  long now = System.currentTimeMillis();
      			  AsyncHttpClient clienty = new AsyncHttpClient();
      			  HashMap<String, String> param = new HashMap<String, String>();
      			  param.put(TAG_IDA,userid);
      			  param.put(TAG_TOIDUSER,touserid);
      			  param.put(TAG_SMS,messagex);
      			  param.put(TAG_TYPE,typer);
      			  // dateadd is the device clock in epoch milliseconds as a decimal string.
      			  param.put("dateadd",Long.toString(now));
      		      RequestParams params = new RequestParams(param);
                	clienty.get(URL_SMSLIST, params, new AsyncHttpResponseHandler() {
                    
                    @Override  
                    public void onStart() {
                	   
                    }  
                    
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] response) {
   	                Toast.makeText(getApplicationContext(), "Message Ok...", Toast.LENGTH_SHORT).show();

					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] errorResponse, Throwable e) {
			        	  Toast toast = Toast.makeText(getApplicationContext(), "KO", Toast.LENGTH_SHORT);
			        	  toast.show();
					}
        	 });
        	 }}));
   }

    private boolean isMyServiceRunning() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Matches running services by fully qualified class name; returns true at the first
        // DownloadService found.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("com.iu.ijobs.services.DownloadService".equals(service.service.getClassName())) 
            {
                Log.i("servicename", service.service.getClassName());
                return true;
            }
        }
        return false;
    }
   
    /**
     * Calls checkLogin, resolves iduser by the same type rule as onCreate, and starts
     * DownloadService with the type extra fixed to "a".
     */
    private void ServiceRelaunch() {	
			session = new SessionManager(getApplicationContext());
		    HashMap<String, String> user = session.getUserDetails();	
	        session.checkLogin(); // Check Login
		    if (session.isLoggedIn()) {  
		     	if ("a".equals(user.get("type")))
		     	{
		     		iduser = user.get("ida");
		     	}
		     	else
		     	{
		     		if ("r".equals(user.get("type")))
		     		{
		     			iduser = user.get("idr");
		     		}  
		     	}		
		    }   
            Intent is = new Intent(Messenger.this, DownloadService.class);
            is.putExtra(Login.TAG_IDUSER, iduser);
            is.putExtra(Login.TAG_IDUSERTYPE, "a");
            startService(is);
    }

	/**
	 * Shows a cancelable loading dialog, then posts a refresh request with pid, name set to the
	 * account type, and update=1. doInBackground returns its empty result at once, so
	 * onPostExecute dismisses the dialog without waiting for the HTTP response.
	 */
	class RetrieveSms extends AsyncTask<String, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(Messenger.this);
			pDialog.setMessage("Loading Messages...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);
			pDialog.show();
		}
		@Override
		protected String doInBackground(String... urls) {	
		       // Permits all operations for the AsyncTask worker thread; the request itself is
		       // posted to the UI thread.
		       StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		       StrictMode.setThreadPolicy(policy);
			final String result = new String();
			runOnUiThread(new Thread(new Runnable() {
                @Override
                public void run() {
                	session = new SessionManager(getApplicationContext());
                	String IdUser;
                	String typeUser;
                    // Nothing is sent when the session is not logged in.
                    if (session.isLoggedIn()) {
                    	     	
  				    	HashMap<String, String> user = session.getUserDetails();
  				    	HashMap<String, String> param = new HashMap<String, String>();
     		    		if ("a".equals(user.get("type")))
		     		    	 {
     		    			   IdUser = user.get("ida");
        		    		   typeUser=user.get("type");
 						       param.put("pid",IdUser);  
        				       param.put("name",typeUser); 
        				       param.put("update","1"); 
        				       AsyncHttpClient clientx = new AsyncHttpClient();
			      			   RequestParams params = new RequestParams(param);
			      			   clientx.get(URL_SMSLIST, params, new JsonHttpResponseHandler() {
							           @Override
							           public void onStart() {
							          	}
						                @Override
						                public void onSuccess(int success, Header[] headers,
            						                JSONObject responseString) {
                		    		}
                		    	   @Override
            					   public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)		         {		
                		    	   }});
		     		    	 }    
	     		     	else
	     		     	{
	     		     		   // This branch runs for every type other than "a", taking the id
	     		     		   // from "idr".
	     		     		   IdUser = user.get("idr");
						   	   typeUser=user.get("type");
						   	   param.put("pid",IdUser);  
                				       param.put("name",typeUser); 
                				       param.put("update","1"); 
                				       AsyncHttpClient clientx = new AsyncHttpClient();
			      			       RequestParams params = new RequestParams(param);
			      			       clientx.get(URL_SMSLIST, params, new JsonHttpResponseHandler() {
							           @Override
							           public void onStart() {
							          	}
						                @Override
						                public void onSuccess(int success, Header[] headers,
            						                JSONObject responseString) {
                		    		}
                		    	   @Override
            					   public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)		         {		
                		    	   }});
                    		    }
                    		}
                }}));  
            return result;   
           }
         
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread right after doInBackground returns, independent of the
			// request's outcome.
			pDialog.dismiss();
		}
		
	}

}

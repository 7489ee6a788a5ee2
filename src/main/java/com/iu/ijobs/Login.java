/*
 * Signs a user in and forwards them to the home screen for their account type. onCreate first
 * checks the stored session and skips the form for an account of type "a" or "r". Otherwise it
 * fills the form from saved preferences and wires the buttons. A login click checks connectivity,
 * fetches the Firebase token and runs AttemptLogin with username, password and token. That task
 * posts them to the server, stores the returned ids in the activity fields, creates the session
 * and starts both the matching screen and DownloadService. The progress dialog is shown by
 * onPreExecute and cleared by onPostExecute.
 */
package com.iu.ijobs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.iu.ijobs.interfaces.IAppManager;
import com.iu.ijobs.services.DownloadService;
import com.iu.ijobs.users.candidate.Candidconfig;
import com.iu.ijobs.users.candidate.recruhome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Login extends Activity {
	// alert dialog manager
	AlertDialogManager alert = new AlertDialogManager();
	// Progress Dialog
	private ProgressDialog pDialog;

	// Connection detector
	private ConnectionDetector cd;

	/**
	 * Filled by doInBackground from the server reply and read later in the same call to build the
	 * session and intents.
	 */
	private String idam,idrm,typem,pseudo,uid,typeaccount;

	// JSON parser object
	private JSONParser jsonParser = new JSONParser();
/**
 * Extra keys that tell DownloadService which user id and account type ("a" or "r") to work for.
 */
public static final String TAG_IDUSER = "userid";
public static final String TAG_IDUSERTYPE = "typuserid";
	private Boolean isInternetPresent = false;
	public static final String AUTHENTICATION_FAILED ="0";
	// login url
	private static String url_con = "http://jobs.example/apps/getusers_login.php";
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted from the
	 * background task run on that thread.
	 */
	private Handler handler = new Handler();

	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_IDA = "ida";
	private static final String TAG_IDR = "idr";
	private static final String TAG_TYPE = "type";
	private static final String TAG_PSEUDO = "pseudo";
	private static final String TAG_ACCOUNT = "statutcmp";
	private static final String TAG_PRODUCTS = "products";
	private static final String TAG_UID = "uid";
	private static final String TAG_SMS = "online";

	private IAppManager imService;
	private EditText txtUsername;
	private EditText txtPassword;
	private SessionManager session;

	// Remember credentials checkbox
	private CheckBox checkpre;
	/**
	 * Name of the private preferences file; the two keys below hold the remembered username and
	 * password.
	 */
	public static final String MyPREFERENCES = "MyPrefs";
	SharedPreferences sharedpreferences;
	public static final String preUserName = "usernameKey";
	public static final String prePassword = "passwordKey";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Defined Layout
		setContentView(R.layout.nlogin);

		// Allows disk and network access on the main thread without StrictMode flagging it.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		session = new SessionManager(getApplicationContext());
		HashMap<String, String> user = session.getUserDetails();

		if (session.isLoggedIn()) {
			// Type "a" opens Candidconfig with the ida id and type "r" opens recruhome with idr.
			// Any other or missing type falls through and shows the form. finish() does not end
			// onCreate, so the view setup below still runs after a redirect.
			if ("a".equals(user.get("type"))) {
				Intent i = new Intent(getApplicationContext(),
						Candidconfig.class);
				i.putExtra("ida", user.get("ida"));
				startActivity(i);
				finish();
			} else if ("r".equals(user.get("type"))) {
				Intent i = new Intent(getApplicationContext(),
						recruhome.class);
				i.putExtra("idr", user.get("idr"));
				startActivity(i);
				finish();
			}
		}

		// Import all elements from xml to java

		txtUsername = (EditText) findViewById(R.id.txtUsername);
		txtPassword = (EditText) findViewById(R.id.txtPassword);
		TextView registerScreen = (TextView) findViewById(R.id.link_to_register);
		TextView registerRecrut = (TextView) findViewById(R.id.link_to_recruteur);
		checkpre = (CheckBox) findViewById(R.id.chckpre);

		// on checking SharedPreferences
		
		sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
		if (sharedpreferences.contains(preUserName))
		{txtUsername.setText(sharedpreferences.getString(preUserName, ""));
		
		}
		
		// The password field is filled only while the key exists; a successful login with the
		// checkbox ticked removes it.
		if (sharedpreferences.contains(prePassword))
		{txtPassword.setText(sharedpreferences.getString(prePassword, ""));
		
		}

		Button btnLogin = (Button) findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				String username = txtUsername.getText().toString();
				String password = txtPassword.getText().toString();
				// Connectivity is checked on every click, not once at startup.
				cd = new ConnectionDetector(getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {

					// Any exception from the token fetch or task start is only printed; the user
					// sees no message.
					try {
						// Get Firebase Token

						String regId = FirebaseInstanceId.getInstance()
								.getToken();

						// Whitespace-only input is rejected, but the untrimmed text is what gets
						// sent.
						if (username.trim().length() > 0 && password.trim().length() > 0) {
							new AttemptLogin().execute(username, password,
									regId);

						} else {
							alert.showAlertDialog(Login.this, "Connexion echouée..",
									"LOGIN ou MOT DE PASSE Vides", false);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				} else {

					// No internet connection
					showAlertDialog(Login.this, "Internet statut",
							"Connexion Internet introuvable !",
							false);
				}

			}
		});

		// Link to Register Screen
		registerScreen.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(getApplicationContext(),
								RegisterCandidat.class);
				startActivity(i);
			}
		});
		
		// Link to Register As Recruteur Screen
				registerRecrut.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						Intent i = new Intent(getApplicationContext(),
										RegisterRecruteur.class);
						startActivity(i);
					}
				});

	}

	/**
	 * Background Async Task to log the user in
	 * */
	class AttemptLogin extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A cancelable dialog lets the user close it, but the request keeps running and may
			// still open the next screen.
			pDialog = new ProgressDialog(Login.this);
			pDialog.setMessage("Connexion...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(true);

			pDialog.show();
		}

		/**
		 * Logging in
		 * */
		protected String doInBackground(String... args) {

	
			String username = args[0];
			String password = args[1];
			String fcmid = args[2];

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The server expects the username under "pid" and the password under "name".
			params.add(new BasicNameValuePair("pid", username));
			params.add(new BasicNameValuePair("name", password));
			params.add(new BasicNameValuePair("fcmid", fcmid));

			// getting JSON Object
		    JSONObject json = jsonParser.makeHttpRequest(url_con,"POST", params);

			// check log cat for response
			Log.d("Create Response", json.toString());

			// check for success tag
			try {
				// A missing "success" key throws JSONException, which is caught below; then no
				// screen opens and no toast appears. Any value other than 1 is treated as a failed
				// login.
				int cs = json.getInt(TAG_SUCCESS);
				if (1 == cs){

					idam = json.getString(TAG_IDA);
					idrm = json.getString(TAG_IDR);
					typem = json.getString(TAG_TYPE);
					pseudo = json.getString(TAG_PSEUDO);
					uid = json.getString(TAG_UID);
					typeaccount = json.getString(TAG_ACCOUNT);
					// Si Check BOX selected save the login on prefrences; the password is never kept

					if (checkpre.isChecked()) {

					// Creating getSharedPreferences as Editor and vallue
	SharedPreferences.Editor editor = sharedpreferences.edit();
		// Only the username is remembered; any stored password key is removed. commit writes
		// synchronously on this worker thread.
		editor.putString(preUserName, username);
		editor.remove(prePassword);
		editor.commit();
				}
					// A type other than "a" or "r" opens nothing: the dialog is dismissed and the
					// form stays.
					if (typem.equals("a")) {
						// user successfully logged in
						// Create login session

						session.createLoginSession(username, password, idam,
								idrm, typem, typeaccount, uid);
						Intent i = new Intent(getApplicationContext(),
								Candidconfig.class);
						i.putExtra("ida", idam);
						startActivity(i);


				
						// Starts DownloadService with the candidate id and type "a" right after
						// launching the candidate screen.
						Intent is = new Intent(Login.this, DownloadService.class);
						is.putExtra(TAG_IDUSER, idam);
						is.putExtra(TAG_IDUSERTYPE, "a");
						startService(is);
						// closing this screen
						finish();

					} else if (typem.equals("r")) {
						// user successfully logged in
						// Create login session

						session.createLoginSession(username, password, idam,
								idrm, typem, typeaccount, uid);
						
						Intent i = new Intent(getApplicationContext(),
								recruhome.class);
						i.putExtra("idr", idrm);
						startActivity(i);
						// Same service start as the candidate branch, but with the recruiter id
						// and type "r".
						Intent is = new Intent(Login.this, DownloadService.class);
						is.putExtra(TAG_IDUSER, idrm);
						is.putExtra(TAG_IDUSERTYPE, "r");
						startService(is);
				
						//close this screen
						finish();

				}
				}
				else {
						  // Wrong login or password: display message
						  handler.post(new Runnable(){
						  // Runs through the handler because Toast must be shown from the main
						  // thread, not from doInBackground.
						  public void run() {
       
						        Toast.makeText(getApplicationContext(), "Verifier Login & Mot de passe !"
					                    , Toast.LENGTH_SHORT).show();

						  }});
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 

			// The result is ignored; onPostExecute only dismisses the dialog.
			return null;

		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once done
			
			dismissProgressDialog();
		}

	}

	/**
	 * Safe to call twice: the field is cleared after dismissal, and a dialog the user already
	 * cancelled is skipped.
	 */
	private void dismissProgressDialog() {
		if (pDialog != null && pDialog.isShowing()) {
			pDialog.dismiss();
			pDialog = null;
		}
	}

	/**
	 * Thin wrapper over AlertDialogManager for alerts raised inside the click listener.
	 */
	public void showAlertDialog(Context context, String title, String message,
			Boolean status) {
		alert.showAlertDialog(context, title, message, status);
	}
}

package com.iu.ijobs.users.candidate;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iu.ijobs.AllartistesRCR;
import com.iu.ijobs.Alljobslight;
import com.iu.ijobs.JSONParser;
import com.iu.ijobs.R;
import com.iu.ijobs.SessionManager;
import com.iu.ijobs.pictures.ImageLoader;
import com.iu.ijobs.services.DownloadService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class recruhome extends Activity {

	private JSONParser jsonParser = new JSONParser();

	private ProgressDialog pDialog;

	// recruiter account details
	private static final String url = "http://www.portal.example/apps/getusers_accountrcr.php";

	private static final String TAG_SUCCESS = "success";

	private static final String TAG_URL = "photo";
	private static final String TAG_IDJOBS = "idjobs";

	// products JSONArray
	private static final String TAG_PRODUCTS = "products";

	// online

	private static final String TAG_ONLINE = "online";
	private static final String TAG_CP = "cp";

	// sectid
	private static final String TAG_SECTID = "sectid";

	// account fields
	private static final String TAG_NAME = "name";
	private static final String TAG_CORPORATE = "corp";

	private static final int SELECT_PICTURE = 1;

	private static final String TAG_IDR = "idr";

	private String cpid;

	private SessionManager session;

	private ImageView deconnex;

	private TextView formpro;

	private ImageView btmenux;

	private TextView cpoffre;

	private TextView typeaccount;

	private ImageView refreshy;

	private TextView formcivil;

	private TextView formexp;

	private TextView formacad;

	private TextView idjob;

	private TextView name;

	private TextView btpid;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menuregister);

		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		// Buttons
		formcivil = (TextView) findViewById(R.id.formcivil);
		formacad = (TextView) findViewById(R.id.formacad);
		formexp = (TextView) findViewById(R.id.formexp);
		formpro = (TextView) findViewById(R.id.formpro);

		btmenux = (ImageView) findViewById(R.id.btmenux);
		deconnex = (ImageView) findViewById(R.id.deconnex);
		cpoffre = (TextView) findViewById(R.id.cptotaloffre);
		typeaccount = (TextView) findViewById(R.id.typeaccount);
		// -- button

		refreshy = (ImageView) findViewById(R.id.Refreshy);
		refreshy.setVisibility(View.INVISIBLE);
		// Session Manager
		session = new SessionManager(getApplicationContext());

		// profil picture button
		refreshy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent inx = new Intent();
				inx.setType("image/*");
				inx.setAction(Intent.ACTION_PICK);

				startActivityForResult(
						Intent.createChooser(inx, "Select Picture"),
						SELECT_PICTURE);
			}
		});

		// session
		session.checkLogin();

		// get user data from session
		HashMap<String, String> user = session.getUserDetails();

		cpid = user.get(TAG_IDR);

		// display account type
		typeaccount.setText(user.get("typeaccount"));

		// Loading product in Background Thread
		new GetProductDetails().execute();

		// deconnexion button
		deconnex.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {

					AlertDialog.Builder quitDialog = new AlertDialog.Builder(
							recruhome.this);
					quitDialog.setIcon(R.drawable.icon);
					quitDialog.setTitle("Deconnexion");

					quitDialog.setPositiveButton("Oui",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									// Clearing all data from Shared Preferences
									session.logoutUser();

									// Stopping the running service
									Intent in = new Intent(
											recruhome.this,
											DownloadService.class);
									stopService(in);

									// Closing the screen
									finish();

								}
							});

					quitDialog.setNegativeButton("Non",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {

								}
							});

					quitDialog.show();

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		// -- deconnexion button

		formacad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(getApplicationContext(),
						Alljobslight.class);

				// sending recruiter id to next activity
				in.putExtra(TAG_IDR, cpid);

				// sectid
				in.putExtra(TAG_SECTID, "0");

				// starting new activity
				startActivity(in);

			}
		});

		formexp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent in = new Intent(getApplicationContext(),
						AllartistesRCR.class);

				// sending recruiter id to next activity
				in.putExtra(TAG_IDR, cpid);

				// adding sectid
				in.putExtra(TAG_SECTID, "2");

				// starting new activity
				startActivity(in);

			}

		});

		formpro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(getApplicationContext(),
						recruaddjobs.class);

				// sending recruiter id to next activity
				in.putExtra(TAG_IDR, cpid);

				// starting new activity
				startActivity(in);

			}
		});

	}

	/**
	 * Background Async Task to Get complete product details
	 * */
	class GetProductDetails extends AsyncTask<String, String, String> {

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(recruhome.this);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Getting product details in background thread
		 * */
		@Override
		protected String doInBackground(String... args) {

					// session
					session = new SessionManager(getApplicationContext());

					session.checkLogin();

					// get user data from session
					HashMap<String, String> user = session.getUserDetails();

					// Building Parameters
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("pid", user
							.get("idr")));

					// getting product details by making HTTP request
					final JSONObject json = jsonParser.makeHttpRequest(url, "GET",
							params);

			// updating UI from Background Thread
			recruhome.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {

						// check json success tag
						int success = json.getInt(TAG_SUCCESS);

						if (success == 1) {
							// products found

							// Getting Array of Products
							JSONArray productObj = json
									.getJSONArray(TAG_PRODUCTS); // JSON Array
							// get first product object from JSON Array
							JSONObject product = productObj.getJSONObject(0);

							// display user
							idjob = (TextView) findViewById(R.id.idjob);
							name = (TextView) findViewById(R.id.namex);

							name.setText(product.getString(TAG_NAME));

							idjob.setText(product.getString(TAG_IDJOBS));

							// displaying the account
							cpoffre.setText(product.getString(TAG_CP));

							if (!"0".equals(product.getString(TAG_CP))) {
								formacad.setText(product.getString(TAG_CP));

								ImageView pic3 = (ImageView) findViewById(R.id.pic3);

								// drawable resource name without extension
								String uri = "@drawable/success";

								int imageResource = getResources()
										.getIdentifier(uri, null,
												getPackageName());

								Drawable res3 = getResources().getDrawable(
										imageResource);

								pic3.setImageDrawable(res3);
							}

							// online or not
							ImageView statut;

							if (product.getString(TAG_ONLINE)
									.equals("ONLINE")) {
								statut = (ImageView) findViewById(R.id.onlinepict);
								statut.setImageResource(R.drawable.greenstar);

							} else {
								statut = (ImageView) findViewById(R.id.onlinepict);
								statut.setImageResource(R.drawable.redstar);

							}

							// converting String to URL:
							String urlxc = product.optString(TAG_URL);

							// loaded off the UI thread
							ImageView pictcandid = (ImageView) findViewById(R.id.imagx);
							new ImageLoader(getApplicationContext()).DisplayImage(
									urlxc, R.drawable.loader, pictcandid);

						}

					} catch (JSONException e) {

					}

				}
			});

			return null;
		}

		@Override
		public void onPostExecute(String file_url) {
			// dismiss the dialog once got all details

			pDialog.dismiss();
		}
	}

}

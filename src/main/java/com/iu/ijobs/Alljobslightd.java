/*
 * Shows the details of one job offer and lets a logged-in user apply for it or share it; the
 * offer's id comes from the idjob extra set by the job list screen. onCreate binds the views and
 * sets the apply button's visibility from the session user type. It then starts GetProductDetails,
 * which fetches the job by id and fills the text views from the first entry of the returned
 * products array. The apply button asks for confirmation, then calls postuler. postuler sends the
 * job id and the user's ida and turns the numeric success code into a toast or dialog, returning
 * to the job list on code 1.
 */
package com.iu.ijobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class Alljobslightd extends Activity {

	// Progress Dialog
	private ProgressDialog pDialog;

	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();

	ImageView btmenux;
	TextView txtitrejobs;
	TextView txtidjobs;
	TextView txtidtitrejob;
	TextView txdescription;
	TextView txfonction;
	TextView txpays;
	TextView txsecteur;
	TextView txentreprise;
	TextView txexperience;
	TextView txdatets;
	TextView txcontrat;
	TextView txpostulant;
	TextView txlocalisation;
	TextView txsociete;
	Spinner spinnerjobx;

	// POSTULER
	TextView btpostuler;
	TextView partager;
	ConnectionDetector cd;
	// POSTULER

	// url to get all products list
	private static String url = "http://www.icvjobs.com/icvjobsapps/getalljobs_details.php";
	// POSTULER
	private static String urljob = "http://www.icvjobs.com/icvjobsapps/getusers_postuler.php";

	/**
	 * Keys of the job object returned by the details request; some keys share one string, so a
	 * single JSON field can fill more than one view.
	 */
	private static final String TAG_TITREJOBS = "titre";
	private static final String TAG_PERIODE = "datebf";
	private static final String TAG_FONCTION = "titrejob";
	private static final String TAG_POSTULANT = "typcontra";
	private static final String TAG_ENTREPRISE = "entreprise";
	private static final String TAG_TYPECONTRAT = "typcontra";
	private static final String TAG_EXPERIENCE = "experience";
	private static final String TAG_PAYS = "pays";
	private static final String TAG_VILLE = "ville";
	private static final String TAG_STATUTJOB = "entreprise";
	private static final String TAG_DESCRIPTION = "description";
	private static final String TAG_IDJOBS = "idjob";
	private static final String TAG_SECTEUR = "secteur";
	private static final String TAG_CANDIDAT = "postulant";
	private static final String TAG_EMAILJOB = "emailjob";

	private static final String TAG_CRITERE = "sicritere";

	// JSON Node names
	private static final String TAG_SUCCESS = "success";
	private static final String TAG_PRODUCTS = "products";
	// POSTULER
	public static final String TAG_IDA = "ida";

	// ADMOB
	private AdView mAdView;

	/**
	 * Job id read from the intent in onCreate; both the details request and postuler use it, so it
	 * must be set before GetProductDetails runs.
	 */
	String idjobs;

	// POSTULER
	SessionManager session;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.all_jobs_light_d);

		// Lifts the StrictMode thread policy for this thread, so network or disk access made on it
		// is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// POSTULER
		btpostuler = (TextView) findViewById(R.id.btpostuler);

		partager = (TextView) findViewById(R.id.btshare);

		btmenux = (ImageView) findViewById(R.id.btmenux);

		txtidtitrejob = (TextView) findViewById(R.id.idtitre);
		txtidjobs = (TextView) findViewById(R.id.idjob);
		txtitrejobs = (TextView) findViewById(R.id.titrejobs);
		txdatets = (TextView) findViewById(R.id.datets);
		txcontrat = (TextView) findViewById(R.id.contrat);
		txpostulant = (TextView) findViewById(R.id.postulant);
		txentreprise = (TextView) findViewById(R.id.entreprise);

		txlocalisation = (TextView) findViewById(R.id.localisation);
		txsociete = (TextView) findViewById(R.id.societe);

		txpays = (TextView) findViewById(R.id.pays);
		txfonction = (TextView) findViewById(R.id.fonction);
		txsecteur = (TextView) findViewById(R.id.secteur);
		txexperience = (TextView) findViewById(R.id.expert);

		txdescription = (TextView) findViewById(R.id.desc);

		// getting product details from intent
		Intent i = getIntent();

		// getting job id from intent
		idjobs = i.getStringExtra(Alljobslight.TAG_IDJOBS);

		// POSTULER
		session = new SessionManager(getApplicationContext());

		// get user data from session
		HashMap<String, String> user = session.getUserDetails();

		// POSTULER
		if (session.isLoggedIn()) {
			// Type "a" shows the apply button and "r" hides it; any other type, or a logged-out
			// user, keeps the layout's visibility. Calling equals on the literal means a missing
			// type gives false instead of throwing.
			if ("a".equals(user.get("type"))) {
				btpostuler.setVisibility(View.VISIBLE);

			} else if ("r".equals(user.get("type"))) {
				btpostuler.setVisibility(View.INVISIBLE);
			}
		}

		// Getting complete product details in background thread
		new GetProductDetails().execute();

		btpostuler.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// Read before the login check and captured by the OK listener, which passes it to
				// postuler.
				String idax = session.getUserDetails().get(TAG_IDA);

				// Logged-in users get a confirmation dialog; others see a toast and are sent to
				// the Login screen, with this screen left open underneath.
				if (session.isLoggedIn()) {
					// MESSAGES

					AlertDialog.Builder builder = new AlertDialog.Builder(
							Alljobslightd.this);
					builder.setIcon(R.drawable.icon)
							.setTitle("Infos")
							.setMessage(
									"Souhaitez vous vraiment Postuler ?")
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {

											// Runs only after the user confirms with OK; NO just
											// cancels the dialog.
											postuler(idax, idjobs);

										}
									})
							.setNegativeButton("NO",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.cancel();

										}
									});
					AlertDialog alert = builder.create();
					alert.show();

				} else {

					// user is not logged in show message
					Toast.makeText(getApplicationContext(),
							R.string.Session_notif_temp, Toast.LENGTH_LONG)
							.show();

					Intent i = new Intent(Alljobslightd.this, Login.class);
					startActivity(i);

				}

			}
		});

		partager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
			    sharingIntent.setType("text/plain");

// The shared text starts with the title currently shown, so sharing before the details load uses
// whatever the title view holds at that moment.
String shareBody = txtitrejobs.getText().toString() + " - Consulte et Postule à l'offre sur ton application android ICVJOBS - https://play.google.com/store/apps/details?id=com.iu.icvjobs ";
			    // The subject ends with the contract type taken from the contrat view.
			    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Offre sur Apps Android ICVJOBS de type " + txcontrat.getText().toString());
			    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody );
			    startActivity(Intent.createChooser(sharingIntent, "Partager via"));
			}
		});

	}

	// Sends the application for the job and shows the server's answer
	public void postuler(String Iduser, String Idjobx) {

		// Building Parameters
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Sends the job id under idjob and the user id under ida.
		params.add(new BasicNameValuePair(TAG_IDJOBS, Idjobx));
		params.add(new BasicNameValuePair(TAG_IDA, Iduser));

		// The request runs in doInBackground, off the UI thread; onPostExecute reads the JSON on
		// the UI thread, where toasts and dialogs may be shown.
		new AsyncTask<String, String, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... args) {
				// creating Json Object
				return jParser.makeHttpRequest(urljob, "GET", params);
			}

			@Override
			protected void onPostExecute(JSONObject object) {

				try {
					// Checking for SUCCESS TAG
					int success = object.getInt(TAG_SUCCESS);

					// Success codes: 1 applied, 2 already applied, 3 unknown user id, 4 incomplete
					// profile; any other value shows nothing.
					if (success == 1) {

						Toast.makeText(getApplicationContext(),
								"Votre souscription a été prise en compte !", Toast.LENGTH_LONG).show();

						Intent in = new Intent(getApplicationContext(),
								Alljobslight.class);
						// Opens the job list screen and finishes this one, so the user leaves the
						// details after a successful application.
						startActivityForResult(in, 100);
						finish();

					} else if (success == 2) {

						AlertDialog alert = new AlertDialog.Builder(Alljobslightd.this)
								.setIcon(R.drawable.ic_launcher)
								.setTitle("Vous avez deja postulé à cette offre !")
								.setPositiveButton("OK", null).show();

					} else if (success == 3) {

						AlertDialog alert = new AlertDialog.Builder(Alljobslightd.this)
								.setIcon(R.drawable.ic_launcher)
								.setTitle(
										"Votre ID ICVJOBS n'existe pas, merci de vous inscrire !")
								.setPositiveButton("OK", null).show();

					}

					else if (success == 4) {

						// The five profile sections are joined with newlines under the intro line,
						// giving a six-line message.
						String alert1 = " 1 - CIVILITE ET MOTIVATION ";
						String alert2 = " 2 - EXPERIENCES PROFESSIONNELLES ";
						String alert3 = " 3 - DOMAINES COMPETENCES ";
						String alert4 = " 4 - FORMATIONS ACADEMIQUES ";
						String alert5 = " 5 - LANGUES ";

						String alert6 = " Merci de finaliser les rubriques dans votre espace membre : ";

						AlertDialog alert = new AlertDialog.Builder(Alljobslightd.this)
								.setIcon(R.drawable.ic_launcher)
								.setTitle("Votre Profil est incomplet !")
								.setMessage(
										alert6 + "\n" + alert1 + "\n" + alert2 + "\n"
												+ alert3 + "\n" + alert4 + "\n"
												+ alert5).setPositiveButton("OK", null)
								.show();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}.execute();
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
			// The non-cancelable dialog covers the screen while the details load; onPostExecute
			// dismisses it.
			pDialog = new ProgressDialog(Alljobslightd.this);
			pDialog.setMessage("Loading Job...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * Getting job details in background thread
		 * */
		protected String doInBackground(String... args) {

					// Building Parameters
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					// Only the job id is sent to the details request.
					params.add(new BasicNameValuePair(TAG_IDJOBS,
							idjobs));

					// getting product details by making HTTP request
					// Note that product details url will use GET request
					final JSONObject object = jParser.makeHttpRequest(url,
							"GET", params);

			// Parsing and view updates are posted to the UI thread, because views may only be
			// changed there; doInBackground itself returns null.
			runOnUiThread(new Runnable() {
				public void run() {

					// Only the first element of the products array is used; a JSONException at any
					// field stops the remaining setText calls, so later views keep their layout
					// text.
					try {
						// Getting Array of FIELDS
						JSONObject c = object.getJSONArray(TAG_PRODUCTS)
								.getJSONObject(0);

						// The titrejob field fills both the idtitre view and the fonction view.
						txtidtitrejob.setText(c.getString(TAG_FONCTION));

						txtidjobs.setText(c.getString(TAG_IDJOBS));

						txtitrejobs.setText(c.getString(TAG_TITREJOBS));
						txdatets.setText(c.getString(TAG_PERIODE));

						txcontrat.setText(c.getString(TAG_TYPECONTRAT));

						txpostulant.setText(c.getString(TAG_CANDIDAT));

						txentreprise.setText(c.getString(TAG_ENTREPRISE));

						txlocalisation.setText(c.getString(TAG_VILLE));
						// The entreprise field fills both the entreprise and societe views.
						txsociete.setText(c.getString(TAG_ENTREPRISE));

						txpays.setText(c.getString(TAG_PAYS));

						txexperience.setText(c.getString(TAG_EXPERIENCE));

						txfonction.setText(c.getString(TAG_FONCTION));

						txsecteur.setText(c.getString(TAG_SECTEUR));

						// The description is parsed as HTML, so tags in it show as formatting
						// instead of raw text.
						txdescription.setText(Html.fromHtml(c
								.getString(TAG_DESCRIPTION)));

						// VERIFICATION OFFRE SERVICE
						if (c.getString(TAG_EMAILJOB).equals("RAS")) {
							// An emailjob of exactly RAS hides the apply button, even for a type
							// "a" user who was shown it in onCreate.
							btpostuler.setVisibility(View.INVISIBLE);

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
		protected void onPostExecute(String file_url) {
			// dismiss the dialog once got all details
			pDialog.dismiss();

		}
	}

}

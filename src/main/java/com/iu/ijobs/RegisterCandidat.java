/*
 * Shows a sign-up form whose button sends the trimmed pseudo, login, password and account type to
 * the register endpoint in one blocking GET. It then opens Login on success, or shows a toast
 * otherwise. The type comes from accountType(), which subclasses override, so one form serves
 * every kind of account.
 */
package com.iu.ijobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Creates a candidate account on the backend; RegisterRecruteur changes only the account type.
 */
public class RegisterCandidat extends Activity {
	private static final String url_register = "http://jobs.example/apps/getusers_register.php";
	private AlertDialogManager alert = new AlertDialogManager();
	private JSONParser jsonParser = new JSONParser();

	/**
	 * Read on every tap and sent as the type parameter, so an override changes nothing else.
	 */
	protected String accountType() {
		return "a";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		// Lets the click handler below make its network request on the UI thread, which the
		// default policy would stop.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		final EditText txtPseudo = (EditText) findViewById(R.id.txtPseudo);
		final EditText txtUsername = (EditText) findViewById(R.id.txtUsername);
		final EditText txtPassword = (EditText) findViewById(R.id.txtPassword);

		findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String pseudo = txtPseudo.getText().toString().trim();
				String username = txtUsername.getText().toString().trim();
				String password = txtPassword.getText().toString().trim();
				// The check runs after trim, so a field of only spaces counts as empty and nothing
				// is sent.
				if (pseudo.length() == 0 || username.length() == 0 || password.length() == 0) {
					alert.showAlertDialog(RegisterCandidat.this, "Inscription echouée..",
							"PSEUDO, LOGIN ou MOT DE PASSE Vides", false);
					return;
				}
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("pseudo", pseudo));
				// The backend takes the login under pid and the password under name.
				params.add(new BasicNameValuePair("pid", username));
				params.add(new BasicNameValuePair("name", password));
				params.add(new BasicNameValuePair("type", accountType()));
				// An empty object from a failed request has no success key, so optInt gives 0 and
				// the else branch runs.
				if (jsonParser.makeHttpRequest(url_register, "GET", params).optInt("success") == 1) {
					Toast.makeText(getApplicationContext(), "Compte créé, connectez-vous !",
							Toast.LENGTH_LONG).show();
					startActivity(new Intent(getApplicationContext(), Login.class));
					// Finishing keeps Back from returning to the filled form.
					finish();
				} else {
					Toast.makeText(getApplicationContext(), "Ce login est déjà utilisé !",
							Toast.LENGTH_LONG).show();
				}
			}
		});
	}
}

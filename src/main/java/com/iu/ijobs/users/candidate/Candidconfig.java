/*
 * Shows the candidate home screen. After checking the session, it wires six buttons to open other
 * screens with the candidate's ida from the start intent. A logout button asks for confirmation,
 * then clears the session, stops the message service and closes the screen.
 */
package com.iu.ijobs.users.candidate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.iu.ijobs.Alljobslight;
import com.iu.ijobs.Messenger;
import com.iu.ijobs.R;
import com.iu.ijobs.SessionManager;
import com.iu.ijobs.services.DownloadService;
import com.iu.ijobs.users.tabs.RegisterProfil;

/**
 * The candidate's home: the CV section forms, the job offers, the messages and the log out.
 */
public class Candidconfig extends Activity {

	private SessionManager session;
	private String ida;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.candidconfig);

		session = new SessionManager(getApplicationContext());
		// When logged out this opens Login, but onCreate goes on and the buttons are still wired.
		session.checkLogin();
		// Read once here; the click listeners read this field when tapped.
		ida = getIntent().getStringExtra("ida");

		open(R.id.formpro, Formprofess.class);
		open(R.id.formcompets, Formcompets.class);
		open(R.id.formacad, RegisterProfil.class);
		open(R.id.formlangues, Formlangues.class);
		open(R.id.btoffres, Alljobslight.class);
		open(R.id.btmessages, Messenger.class);

		findViewById(R.id.deconnex).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertDialog.Builder quitDialog = new AlertDialog.Builder(Candidconfig.this);
				quitDialog.setIcon(R.drawable.icon);
				quitDialog.setTitle("Deconnexion");
				quitDialog.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						session.logoutUser();
						// logoutUser has already started Login, so the service stop and the finish
						// happen while Login opens.
						stopService(new Intent(Candidconfig.this, DownloadService.class));
						finish();
					}
				});
				// A null listener only dismisses the dialog and leaves the session as it is.
				quitDialog.setNegativeButton("Non", null);
				quitDialog.show();
			}
		});
	}

	// The button opens the screen with the candidate's ida
	private void open(int button, final Class<?> screen) {
		findViewById(button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent in = new Intent(getApplicationContext(), screen);
				in.putExtra("ida", ida);
				startActivity(in);
			}
		});
	}
}

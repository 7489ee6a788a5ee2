/*
 * Splash screen that creates a media folder in external storage, checks connectivity, then runs a
 * background thread that fills a progress bar for about a second. After the splash it checks
 * connectivity again and registers the device's Android ID, account email and Firebase token with
 * the server. Then, on the UI thread, it opens sliderapp if all five checked permissions are
 * granted, or asks the user to open the app settings. A broadcast receiver is registered in
 * onCreate and unregistered in onDestroy, and it briefly wakes the device when a display-message
 * broadcast arrives.
 */
package com.iu.ijobs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.widget.ProgressBar;

import com.google.firebase.iid.FirebaseInstanceId;

import java.io.File;

public class pubscreens extends Activity {
	// Splash screen timer
	protected int _splashTime = 30;
	/**
	 * Background thread that drives the progress bar and then the registration and permission
	 * steps; it is started only when the first connectivity check passes.
	 */
	private Thread splashThread;
	private ProgressDialog pDialog;
	/**
	 * Next progress value; the splash loop raises it from 0 until it reaches _splashTime.
	 */
	private int mProgressStatus = 0;
	private AlertDialogManager alert = new AlertDialogManager();
	private ConnectionDetector cd;
	private String pid;
	/**
	 * Holds the mkdirs result for the media folder; it stays true when the folder already exists.
	 */
	private boolean success = true;
	/**
	 * USER INFO
	 **/
	public static String name;
	public static String email;
	private AsyncTask<Void, Void, Void> mRegisterTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pubscreen);
		registerReceiver(mHandleMessageReceiver, new IntentFilter(
				CommonUtilities.DISPLAY_MESSAGE_ACTION));
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		// Lifts the StrictMode limits on this thread so that disk and network calls made on it are
		// not flagged.
		StrictMode.setThreadPolicy(policy);
		/**
		 * Creating folder in device memory
		 **/
		try {
			File folder = new File(Environment.getExternalStorageDirectory()
					.getPath() + "/icvjobs/media");

			if (!folder.exists()) {
				// A failed mkdirs and any exception are ignored, so startup goes on without the
				// folder.
				success = folder.mkdirs();
			}
		} catch (Exception e) {
		}

		cd = new ConnectionDetector(this);
		// With no connection the splash never starts, and the only way out of the non-cancelable
		// dialog is to close the activity.
		if (!cd.isConnectingToInternet()) {
			// Internet Connection is not present
			AlertDialog.Builder dialog = new AlertDialog.Builder(pubscreens.this);
			dialog.setTitle(R.string.alertnointernet_title);
			dialog.setMessage(R.string.alertnointernet_texte);
			dialog.setCancelable(false);
			dialog.setPositiveButton(R.string.InternetButtonclose,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							pubscreens.this.finish();
						}
					});
			dialog.show();
		} else {
			final ProgressBar mprogressBar = (ProgressBar) findViewById(R.id.progressBarSp);
			splashThread = new Thread() {
				@Override
				public void run() {
					try {
						synchronized (this) {
							// Advance the progress bar until the splash time is reached
							while (mProgressStatus < _splashTime) {
								// Shows the values 0 through 29, and the loop exits once the
								// counter reaches 30.
								mprogressBar.setProgress(mProgressStatus++ );

								// Waits 30 ms on this thread's own monitor, which the synchronized
								// block holds; 30 steps of 30 ms make about 900 ms of splash.
								wait(_splashTime);
							}
						}
					} catch (InterruptedException ex) {
						// an interruption only ends the splash early
					} finally {
						/**
						 * START PUSH NOTIFICATION REGISTRATION
						 **/
						cd = new ConnectionDetector(getApplicationContext());
						// This runs in finally, so it also runs after an interrupted splash;
						// connectivity is checked again because it may have dropped during the
						// splash.
						if (!cd.isConnectingToInternet()) {
							// Internet Connection is not present
							runOnUiThread(new Runnable() {
								public void run() {
									AlertDialog.Builder dialog = new AlertDialog.Builder(pubscreens.this);
									dialog.setTitle(R.string.alertnointernet_title);
									dialog.setMessage(R.string.alertnointernet_texte);
									dialog.setCancelable(false);
									dialog.setPositiveButton(R.string.InternetButtonclose,
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {

													pubscreens.this.finish();
												}
											});
									dialog.show();
								}
							});
						} else {
							try {
								//getting user device ID
								String deviceUniqueIdentifier = Settings.Secure
										.getString(getApplicationContext()
												.getContentResolver(),
												Settings.Secure.ANDROID_ID);

								// Getting Firebase token ID
								final String regId = FirebaseInstanceId.getInstance().getToken();
								// An empty token skips server registration; any exception in this
								// block is swallowed, so the navigation step below still runs.
								if (!regId.equals("")) {
									// register device on our website server now
									ServerUtilities.register(getApplicationContext(),
											deviceUniqueIdentifier, UserEmailFetcher
													.getEmail(getApplicationContext()),
											regId);
								}

							} catch (Exception c) {
							}

							/**
							 * END OF PUSH NOTIFICATION REGISTRATION
							 **/
							runOnUiThread(new Runnable() {
								public void run() {
									// The permission checks, dialogs and activity starts run on
									// the UI thread because they touch the window.
									PackageManager p = getPackageManager();
									int hasPermi = p.checkPermission(
											android.Manifest.permission.ACCESS_FINE_LOCATION,
											getPackageName());
									int hasPermiStock = p.checkPermission(
											android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
											getPackageName());
									int hasPermiSMS = p.checkPermission(
											android.Manifest.permission.SEND_SMS,
											getPackageName());
									int hasPermiTEL = p.checkPermission(
											android.Manifest.permission.CALL_PHONE,
											getPackageName());
									int hasPermiCompte = p.checkPermission(
											android.Manifest.permission.GET_ACCOUNTS,
											getPackageName());

									// All five checks must be granted to go on; otherwise the user
									// is sent to this app's settings page.
									if ((hasPermi == PackageManager.PERMISSION_GRANTED)
											&& (hasPermiStock == PackageManager.PERMISSION_GRANTED)
											&& (hasPermiCompte == PackageManager.PERMISSION_GRANTED)
											&& (hasPermiSMS == PackageManager.PERMISSION_GRANTED)
											&& (hasPermiTEL == PackageManager.PERMISSION_GRANTED)) {
										Intent i = new Intent(pubscreens.this,
												sliderapp.class);
										i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
										startActivity(i);
										// finish removes the splash from the back stack, so Back
										// does not return to it.
										finish();
									} else {
										AlertDialog.Builder dialog = new AlertDialog.Builder(pubscreens.this);
										dialog.setTitle(R.string.Permit_title);
										dialog.setMessage(R.string.Permit_txt);

										dialog.setCancelable(false);
										dialog.setPositiveButton(R.string.permissionconfg,
												new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int which) {

														Intent intent = new Intent();
														intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
														// The package URI points the settings screen at this
														// app's own detail page.
														Uri uri = Uri.fromParts("package", getPackageName(), null);
														intent.setData(uri);
														startActivity(intent);
														pubscreens.this.finish();

													}
												});
										// Avoids showing a dialog over an activity that is already
										// closing.
										if (!isFinishing()) {
											dialog.show();
										}
									}
								}
							});
						}
					}
				}
			};
			splashThread.start();
		}
	}
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the message extra, then takes a wake lock and releases it at once to wake the
			// device briefly.
			String newMessage = intent.getExtras().getString(CommonUtilities.EXTRA_MESSAGE);
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());

			// Releasing wake lock
			WakeLocker.release();
		}
	};

	@Override
	protected void onDestroy() {
		// Cancels the registration task only if one has been assigned.
		if (mRegisterTask != null) {
			mRegisterTask.cancel(true);
		}
		try {
			// The catch absorbs the exception Android throws when the receiver is not registered.
			unregisterReceiver(mHandleMessageReceiver);
		} catch (Exception e) {
		}
		super.onDestroy();
	}
}

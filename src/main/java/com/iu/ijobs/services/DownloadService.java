/*
 * Polls the message endpoint for one user. A runnable on the service's handler starts a background
 * request and reposts itself every five seconds; when an answer has a feed, the service broadcasts
 * it with the user id. The id and type come from the start intent and stay until the next start.
 */
package com.iu.ijobs.services;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.iu.ijobs.JSONParser;
import com.iu.ijobs.Login;
import com.iu.ijobs.Messenger;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * While running, fetches the user's messages every few seconds and broadcasts them to Messenger.
 */
public class DownloadService extends Service {
	public static final String ACTION_SMS = "com.iu.ijobs.express.SMS";
	public static final String EXTRA_SMS = "com.iu.ijobs.express.COPA_SMS";
	public static final String EXTRA_ID = "com.iu.ijobs.COPA_ID";
	/**
	 * Delay in milliseconds between the starts of two polls.
	 */
	private static final long PERIOD = 5000;

	private final Handler handler = new Handler();
	private String userid;
	private String typuserid;

	private final Runnable fetch = new Runnable() {
		@Override
		public void run() {
			// Copied now so the broadcast carries the id this request was made for, even if a
			// later start changes userid.
			final String id = userid;
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("pid", id));
			params.add(new BasicNameValuePair("name", typuserid));
			params.add(new BasicNameValuePair("update", "1"));
			new Thread() {
				@Override
				public void run() {
					final JSONObject json = new JSONParser().makeHttpRequest(Messenger.URL_SMSLIST,
							"GET", params);
					// A failed request gives an empty object, so nothing is broadcast.
					if (json.has("feed")) {
						handler.post(new Runnable() {
							@Override
							public void run() {
								Intent intent = new Intent(ACTION_SMS);
								intent.putExtra(EXTRA_SMS, json.toString());
								intent.putExtra(EXTRA_ID, id);
								sendBroadcast(intent);
							}
						});
					}
				}
			}.start();
			// Reposted without waiting for the request, so a slow request may still be running
			// when the next one starts.
			handler.postDelayed(this, PERIOD);
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			userid = intent.getStringExtra(Login.TAG_IDUSER);
			typuserid = intent.getStringExtra(Login.TAG_IDUSERTYPE);
		}
		// Removing first keeps a repeated start from running two polling loops.
		handler.removeCallbacks(fetch);
		handler.post(fetch);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(fetch);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

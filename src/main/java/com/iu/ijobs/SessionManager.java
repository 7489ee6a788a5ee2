/*
 * Stores the logged-in user's details and a logged-in flag in a private preferences file. It reads
 * them back as a map, and on logout clears the file and sends the user to Login.
 */
package com.iu.ijobs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * The logged-in user, kept in SharedPreferences.
 */
public class SessionManager {
	private static final String PREF_NAME = "ijobsSession";
	private static final String IS_LOGIN = "IsLoggedIn";
	/**
	 * The keys getUserDetails returns, which must match the ones createLoginSession writes.
	 */
	private static final String[] KEYS = { "name", "ida", "idr", "type", "typeaccount", "uid" };

	private final SharedPreferences pref;
	private final Context _context;

	public SessionManager(Context context) {
		_context = context;
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public void createLoginSession(String name, String password, String ida, String idr,
			String type, String typeaccount, String uid) {
		// commit writes synchronously, so isLoggedIn and getUserDetails see the new values right
		// after.
		pref.edit().putBoolean(IS_LOGIN, true).putString("name", name).putString("ida", ida)
				.putString("idr", idr).putString("type", type)
				.putString("typeaccount", typeaccount).putString("uid", uid).commit();
	}

	public HashMap<String, String> getUserDetails() {
		HashMap<String, String> user = new HashMap<String, String>();
		for (String key : KEYS) {
			// A key never written, or cleared by logout, maps to null.
			user.put(key, pref.getString(key, null));
		}
		return user;
	}

	public boolean isLoggedIn() {
		return pref.getBoolean(IS_LOGIN, false);
	}

	// Not logged in: opens Login
	public void checkLogin() {
		if (!isLoggedIn()) {
			openLogin();
		}
	}

	public void logoutUser() {
		pref.edit().clear().commit();
		openLogin();
	}

	private void openLogin() {
		Intent i = new Intent(_context, Login.class);
		// NEW_TASK is needed because callers may pass an application context, which cannot start
		// an activity without it.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		_context.startActivity(i);
	}
}

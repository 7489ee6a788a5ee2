/*
 * Reports whether the device has a connected network right now, by asking the system connectivity
 * service for its active network on every call.
 */
package com.iu.ijobs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {
	private final Context _context;

	public ConnectionDetector(Context context) {
		_context = context;
	}

	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) _context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, such as in airplane mode, the info is null and the answer is
		// false.
		return info != null && info.isConnected();
	}
}

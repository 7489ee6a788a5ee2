/*
 * Posts the device id, account email and push registration id to the server in one blocking
 * request, then shows a success or failure message through CommonUtilities.displayMessage.
 */
package com.iu.ijobs;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Registers the device and its push token with the server.
 */
public final class ServerUtilities {

	public static void register(Context context, String deviceId, String email, String regId) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("deviceid", deviceId));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("regId", regId));
		// A failed request yields an empty object, whose optInt("success") is 0, so failure is
		// reported.
		if (new JSONParser().makeHttpRequest(CommonUtilities.SERVER_URL, "POST", params)
				.optInt("success") == 1) {
			CommonUtilities.displayMessage(context, "Appareil enregistré sur le serveur");
		} else {
			CommonUtilities.displayMessage(context, "Enregistrement de l'appareil impossible");
		}
	}
}

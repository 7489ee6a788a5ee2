package com.iu.ijobs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends one message through the messenger endpoint, as Messenger.sendMessage does.
 */
public class SendMessenger {

	public void sendMessage(String fromId, String toId, String message, String type) {
		final List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("userid", fromId));
		params.add(new BasicNameValuePair("touserid", toId));
		params.add(new BasicNameValuePair("messagex", message));
		params.add(new BasicNameValuePair("type", type));
		params.add(new BasicNameValuePair("dateadd", Long.toString(System.currentTimeMillis())));
		// off the caller's thread: the CV lists send from a tap
		new Thread(new Runnable() {
			@Override
			public void run() {
				new JSONParser().makeHttpRequest(Messenger.URL_SMSLIST, "GET", params);
			}
		}).start();
	}
}

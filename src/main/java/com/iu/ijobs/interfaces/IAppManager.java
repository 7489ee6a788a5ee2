/*
 * Callback taking a JSON object with a string, and GPS strings.
 */
package com.iu.ijobs.interfaces;

import org.json.JSONObject;

public interface IAppManager {
	public void sendResult(JSONObject inputInfo, String string);
	public void GpsUpdate(String string);
}

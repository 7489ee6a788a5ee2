package com.iu.ijobs;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the params URL-encoded (GET: in the query, POST: as the body) and parses the answer as a
 * JSON object. Any I/O or parse failure gives an empty object.
 */
public class JSONParser {

	public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
		try {
			String query = URLEncodedUtils.format(params, "UTF-8");
			HttpURLConnection conn;
			if ("POST".equals(method)) {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = conn.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			} else {
				if (query.length() > 0) {
					url += (url.contains("?") ? "&" : "?") + query;
				}
				conn = (HttpURLConnection) new URL(url).openConnection();
			}
			InputStream in = conn.getInputStream();
			String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
			in.close();
			return new JSONObject(body);
		} catch (IOException | JSONException | NoSuchElementException e) {
			Log.e("JSON Parser", "Error " + e.toString());
			return new JSONObject();
		}
	}
}

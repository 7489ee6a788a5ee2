/*
 * Shows the internet-status layout and keeps a reference to its image view; the class does nothing
 * else.
 */
package com.iu.ijobs;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;

public class internetsatut extends Activity {
	ImageView imgInternet;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.internet_statut);

		imgInternet = (ImageView) findViewById(R.id.imginternet);
	}
}

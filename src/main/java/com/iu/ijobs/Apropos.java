/*
 * Shows a static screen: onCreate only sets the apropos layout.
 */
package com.iu.ijobs;

import android.app.Activity;
import android.os.Bundle;

public class Apropos extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apropos);
	}
}

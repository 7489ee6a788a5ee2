/*
 * Builds a tab host with four tabs, each an activity started by its own intent that carries the
 * ida this screen was opened with.
 */
package com.iu.ijobs.users.tabs;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

/**
 * A user's profile in tabs, each given the user's ida.
 */
public class TabsUsersPro extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the starting intent has no ida; each tab then gets null.
		String ida = getIntent().getStringExtra("ida");
		TabHost tabHost = getTabHost();
		addTab(tabHost, "Profil", ProfilsActivity.class, ida);
		addTab(tabHost, "CV", ProfilscvActivity.class, ida);
		addTab(tabHost, "Contact", SmsActivity.class, ida);
		addTab(tabHost, "Médias", SongsActivity.class, ida);
	}

	private void addTab(TabHost tabHost, String label, Class<?> screen, String ida) {
		Intent in = new Intent(this, screen);
		in.putExtra("ida", ida);
		// The label serves as both the tab's tag and its indicator text.
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label).setContent(in));
	}
}

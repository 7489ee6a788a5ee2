/*
 * Lists the home menu labels and, on a tap, opens the screen at the same index in SCREENS, adding
 * the extras the recruiter offers list and the candidate list expect.
 */
package com.iu.ijobs;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.iu.ijobs.notifix.notificactivity;

/**
 * The home menu: one row per screen, in the order of R.array.homemenu_items.
 */
public class homemenus extends ListActivity {

	/**
	 * Indexed by list position, so it must keep the order and length of R.array.homemenu_items;
	 * positions 6 and 7 both open AllartistesCat.
	 */
	private static final Class<?>[] SCREENS = { Alljobslight.class, Alljobslightr.class,
			Allartistes.class, Allartistesm.class, AllartistesVip.class, AllartistesID.class,
			AllartistesCat.class, AllartistesCat.class, Login.class, notificactivity.class,
			internetsatut.class, Apropos.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.homemenu_items)));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent in = new Intent(getApplicationContext(), SCREENS[position]);
		if (SCREENS[position] == Alljobslightr.class) {
			// the logged-in recruiter's offers; "0" is every recruiter's
			String idr = new SessionManager(getApplicationContext()).getUserDetails().get("idr");
			// No session, or no recruiter id stored, gives null here.
			in.putExtra("idr", idr == null ? "0" : idr);
			in.putExtra("sectid", "0");
		} else if (SCREENS[position] == AllartistesCat.class) {
			// every domain ("0"), by competence or by experience
			in.putExtra("cpid", "0");
			in.putExtra("search", "0");
			// Position 6 lists by competence, position 7 by experience.
			in.putExtra("type", position == 6 ? "cpt" : "exp");
		}
		startActivity(in);
	}
}

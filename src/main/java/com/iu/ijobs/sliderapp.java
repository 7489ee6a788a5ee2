package com.iu.ijobs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The welcome screen after the splash; its button leads to the home menu.
 */
public class sliderapp extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sliderapp);
		findViewById(R.id.btenter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), homemenus.class));
				finish();
			}
		});
	}
}

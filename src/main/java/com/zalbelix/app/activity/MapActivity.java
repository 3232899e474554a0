package com.zalbelix.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.zalbelix.app.R;

/**
 * Where an activity takes place: the app has no map, so this shows the "address" extra as text.
 */
public class MapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		// A missing "address" extra leaves the address text empty.
		initBackBtn();
		((TextView) findViewById(R.id.tvAddress)).setText(getIntent().getStringExtra("address"));
	}
}

package com.zalbelix.app.activity;

import android.os.Bundle;
import android.view.View;

import com.zalbelix.app.R;

/**
 * Shown after an application to join an organization was sent: it waits for the organization's
 * review. 完成 closes it.
 */
public class JoinSuccessActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_join_success);
		initBackBtn();
		findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes only this screen, the same as the back button; it starts nothing else.
				finish();
			}
		});
	}
}

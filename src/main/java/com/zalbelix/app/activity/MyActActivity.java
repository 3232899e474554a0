/*
 * Hands three header TextViews and three new fragments to FragmentTabs, which shows them in the
 * content_layout container through the support fragment manager.
 */
package com.zalbelix.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zalbelix.app.R;
import com.zalbelix.app.fragment.FragmentTabs;
import com.zalbelix.app.fragment.MyCreateActFragment;
import com.zalbelix.app.fragment.MyFavActFragment;
import com.zalbelix.app.fragment.MyJoinActFragment;

/**
 * 我的活动: tabs (FragmentTabs) for the activities the user created, joined and favourited.
 */
public class MyActActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_act);
		initBackBtn();
		// Both arrays list the tabs in the same order: created, joined, favourites. No reference
		// to the FragmentTabs object is kept here.
		new FragmentTabs(getSupportFragmentManager(), R.id.content_layout, new TextView[] {
				(TextView) findViewById(R.id.tvTab0),
				(TextView) findViewById(R.id.tvTab1),
				(TextView) findViewById(R.id.tvTab2) },
				new Fragment[] { new MyCreateActFragment(), new MyJoinActFragment(),
						new MyFavActFragment() });
	}
}

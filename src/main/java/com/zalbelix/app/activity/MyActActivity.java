package com.zalbelix.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zalbelix.app.R;
import com.zalbelix.app.fragment.MyCreateActFragment;
import com.zalbelix.app.fragment.MyFavActFragment;
import com.zalbelix.app.fragment.MyJoinActFragment;

/**
 * 我的活动: tabs for the activities the user created, joined and favourited. Each list is created
 * on its first use and kept while this screen lives.
 */
public class MyActActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView[] tabs;
	private Fragment[] fragments;
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_act);
		initBackBtn();
		tabs = new TextView[] {
				(TextView) findViewById(R.id.tvTab0),
				(TextView) findViewById(R.id.tvTab1),
				(TextView) findViewById(R.id.tvTab2) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		fragments = new Fragment[] { new MyCreateActFragment(), new MyJoinActFragment(),
				new MyFavActFragment() };
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				showTab(i);
			}
		}
	}

	private void showTab(int index) {
		Fragment fragment = fragments[index];
		if (currentFragment != fragment) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (currentFragment != null) {
				transaction.hide(currentFragment);
			}
			if (!fragment.isAdded()) {
				transaction.add(R.id.content_layout, fragment);
			} else {
				transaction.show(fragment);
			}
			transaction.commit();
			currentFragment = fragment;
		}
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(getResources().getColor(
					i == index ? R.color.bottomtab_press : R.color.bottomtab_normal));
		}
	}
}

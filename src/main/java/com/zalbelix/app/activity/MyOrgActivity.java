package com.zalbelix.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zalbelix.app.R;
import com.zalbelix.app.fragment.MyCreateOrgFragment;
import com.zalbelix.app.fragment.MyJoinOrgFragment;

/**
 * 我的机构: tabs for the organizations the user created and joined. Each list is created
 * on its first use and kept while this screen lives.
 */
public class MyOrgActivity extends BaseFragmentActivity implements View.OnClickListener {

	private TextView[] tabs;
	private Fragment[] fragments;
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_org);
		initBackBtn();
		tabs = new TextView[] {
				(TextView) findViewById(R.id.tvTab0),
				(TextView) findViewById(R.id.tvTab1) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		fragments = new Fragment[] { new MyCreateOrgFragment(), new MyJoinOrgFragment() };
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

/*
 * Hands two header TextViews and two new fragments, created organizations then joined ones, to
 * FragmentTabs for the content_layout container.
 */
package com.zalbelix.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.zalbelix.app.R;
import com.zalbelix.app.fragment.FragmentTabs;
import com.zalbelix.app.fragment.MyCreateOrgFragment;
import com.zalbelix.app.fragment.MyJoinOrgFragment;

/**
 * 我的机构: tabs (FragmentTabs) for the organizations the user created and joined.
 */
public class MyOrgActivity extends BaseFragmentActivity {

	/**
	 * Holds the same array FragmentTabs is given, so this activity keeps a reference to both
	 * fragment instances after onCreate.
	 */
	private Fragment[] fragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_org);
		initBackBtn();
		fragments = new Fragment[] { new MyCreateOrgFragment(), new MyJoinOrgFragment() };
		new FragmentTabs(getSupportFragmentManager(), R.id.content_layout, new TextView[] {
				(TextView) findViewById(R.id.tvTab0),
				(TextView) findViewById(R.id.tvTab1) }, fragments);
	}
}

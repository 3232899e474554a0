package com.zalbelix.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbelix.app.R;

/**
 * The "发现" tab of MainActivity: a row of four tabs over a container that shows the activity,
 * organization, member and post lists. Each list is created on its first use and kept; switching
 * hides one and shows the other, as MainActivity does with its own tabs.
 */
public class FoundFragment extends Fragment implements View.OnClickListener {

	private TextView[] tabs;
	private Fragment[] fragments;
	private Fragment currentFragment;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_found, container, false);
		tabs = new TextView[] {
				(TextView) rootView.findViewById(R.id.tvTab0),
				(TextView) rootView.findViewById(R.id.tvTab1),
				(TextView) rootView.findViewById(R.id.tvTab2),
				(TextView) rootView.findViewById(R.id.tvTab3) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		if (fragments == null) {
			fragments = new Fragment[] { new ActivityFragment(), new OrgFragment(),
					new PersonListFragment(), new PersonDynaFragment() };
		}
		showTab(0);
		return rootView;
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
			FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
			if (currentFragment != null) {
				transaction.hide(currentFragment);
			}
			if (!fragment.isAdded()) {
				transaction.add(R.id.foundContent, fragment);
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

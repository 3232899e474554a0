package com.zalbelix.app.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.zalbelix.app.R;

/**
 * A row of tab texts over a container, as in FoundFragment, MyActActivity and MyOrgActivity: tab i
 * shows fragments[i], added on its first use and kept; switching hides one and shows the other, as
 * MainActivity does with its own tabs. The first tab is shown at once; a recreated screen shows the
 * tab it showed before.
 */
public class FragmentTabs implements View.OnClickListener {

	private final FragmentManager manager;
	private final int containerId;
	private final TextView[] tabs;
	private final Fragment[] fragments;
	private Fragment currentFragment;

	public FragmentTabs(FragmentManager manager, int containerId, TextView[] tabs, Fragment[] fragments) {
		this.manager = manager;
		this.containerId = containerId;
		this.tabs = tabs;
		this.fragments = fragments;
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		// A recreated screen gets back the tab fragments it had added, under their tags: those are
		// used instead of new ones, and the one that was shown stays shown.
		int shown = 0;
		for (int i = 0; i < fragments.length; i++) {
			Fragment restored = manager.findFragmentByTag("tab" + i);
			if (restored != null) {
				fragments[i] = restored;
				if (!restored.isHidden()) {
					shown = i;
				}
			}
		}
		showTab(shown);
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
			FragmentTransaction transaction = manager.beginTransaction();
			if (currentFragment != null) {
				transaction.hide(currentFragment);
			}
			if (!fragment.isAdded()) {
				transaction.add(containerId, fragment, "tab" + index);
			} else {
				transaction.show(fragment);
			}
			transaction.commit();
			currentFragment = fragment;
		}
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setTextColor(tabs[i].getResources().getColor(
					i == index ? R.color.bottomtab_press : R.color.bottomtab_normal));
		}
	}
}

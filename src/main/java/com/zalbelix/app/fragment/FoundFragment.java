package com.zalbelix.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalbelix.app.R;

/**
 * The "发现" tab of MainActivity: a row of four tabs (FragmentTabs) over a container that shows the
 * activity, organization, member and post lists.
 */
public class FoundFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_found, container, false);
		// Tab texts and fragments are matched by index, so tab i shows fragment i. Both arrays
		// must keep the same length and order. The child manager ties these fragments to this
		// fragment.
		new FragmentTabs(getChildFragmentManager(), R.id.foundContent, new TextView[] {
				(TextView) rootView.findViewById(R.id.tvTab0),
				(TextView) rootView.findViewById(R.id.tvTab1),
				(TextView) rootView.findViewById(R.id.tvTab2),
				(TextView) rootView.findViewById(R.id.tvTab3) },
				new Fragment[] { new ActivityFragment(), new OrgFragment(),
						new PersonListFragment(), new PersonDynaFragment() });
		return rootView;
	}
}

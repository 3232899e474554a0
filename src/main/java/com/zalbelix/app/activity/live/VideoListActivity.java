package com.zalbelix.app.activity.live;

import android.os.Bundle;

import com.zalbelix.app.R;
import com.zalbelix.app.activity.BaseFragmentActivity;
import com.zalbelix.app.fragment.live.AllLiveFragment;

/**
 * Full list page for one kind of broadcast: the "type" extra (AllLiveFragment.TYPE_LIVE,
 * TYPE_HISTORY or TYPE_MY_HISTORY) picks the list, which AllLiveFragment shows with its own title
 * and back button.
 */
public class VideoListActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_list);
		// Only on a fresh start. After recreation the fragment manager restores the
		// AllLiveFragment itself, and adding it again would stack a second list.
		if (savedInstanceState == null) {
			// Without the extra, the live list is shown.
			int type = getIntent().getIntExtra("type", AllLiveFragment.TYPE_LIVE);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_layout, new AllLiveFragment(type)).commit();
		}
	}
}

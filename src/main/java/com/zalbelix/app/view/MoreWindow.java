/*
 * Builds a full-screen popup with a dimmed backdrop and a white panel of create entries pinned to
 * its bottom, then shows it over a given view. init must run before showMoreWindow, because it
 * creates the panel, its rows and the popup settings, and showMoreWindow reads the panel's
 * FrameLayout parameters that init gave it. Every entry click closes the popup before it checks
 * the login, so the screen that opens next, the target or the login screen, appears with the menu
 * already gone.
 */
package com.zalbelix.app.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbelix.app.activity.CreateCircleActivity;
import com.zalbelix.app.activity.CreateLiveActivity;
import com.zalbelix.app.activity.CreateOrgBeginActivity;
import com.zalbelix.app.activity.LoginActivity;
import com.zalbelix.app.activity.SearchOrgActivity;
import com.zalbelix.app.utils.L;
import com.zalbelix.app.utils.UserUtils;

/**
 * The "+" menu of the main screen: a full-screen popup whose entries open the create screens
 * (activity, post, 创益 post, live, organization). Each entry needs a logged-in user and opens
 * the login screen otherwise. A tap outside the entries closes it.
 */
public class MoreWindow extends PopupWindow {
	private final Activity activity;
	/**
	 * Null until init runs. It then holds the entry rows in order, each followed by a divider, and
	 * the cancel row last.
	 */
	private LinearLayout panel;

	public MoreWindow(Activity activity) {
		super(activity);
		this.activity = activity;
	}

	/**
	 * Builds the popup's views; call once before showMoreWindow.
	 */
	public void init() {
		FrameLayout root = new FrameLayout(activity);
		root.setBackgroundColor(0x99000000);
		// The backdrop fills the whole popup, so any tap that lands outside the panel reaches this
		// listener and closes the menu.
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		panel = new LinearLayout(activity);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		// Clickable so that taps on the dividers and any gaps of the panel stop here, instead of
		// falling through to the backdrop's dismiss listener.
		panel.setClickable(true);

		// Each Intent is built once here and reused on every tap. The type extra picks the mode of
		// a shared screen, as with the two post entries that both open CreateCircleActivity.
		addEntry("发布活动", new Intent(activity, SearchOrgActivity.class)
				.putExtra("type", SearchOrgActivity.TYPE_CREATE_ACTIVITY));
		addEntry("发布动态", new Intent(activity, CreateCircleActivity.class)
				.putExtra("type", CreateCircleActivity.TYPE_PERSON));
		addEntry("发布创益", new Intent(activity, CreateCircleActivity.class)
				.putExtra("type", CreateCircleActivity.TYPE_TRONY));
		addEntry("开直播", new Intent(activity, CreateLiveActivity.class)
				.putExtra("type", CreateLiveActivity.TYPE_LIVE));
		addEntry("创建机构", new Intent(activity, CreateOrgBeginActivity.class));

		TextView cancel = entryView("取消");
		cancel.setTextColor(Color.GRAY);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// Unlike the rows from addEntry, the cancel row gets no divider and no login check.
		panel.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				L.dip2px(activity, 50)));

		// Gravity.BOTTOM inside the full-size root keeps the panel on the bottom edge, and
		// showMoreWindow lifts it from there with a margin.
		root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

		setContentView(root);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	private TextView entryView(String text) {
		TextView tv = new TextView(activity);
		tv.setText(text);
		tv.setTextSize(16);
		tv.setTextColor(Color.BLACK);
		tv.setGravity(Gravity.CENTER);
		return tv;
	}

	private void addEntry(String text, final Intent intent) {
		TextView tv = entryView(text);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Login is checked at tap time, not in init, so a user who logs in after the menu
				// was built reaches the target screen.
				if (!UserUtils.getInstance().isLogin()) {
					activity.startActivity(new Intent(activity, LoginActivity.class));
					return;
				}
				activity.startActivity(intent);
			}
		});
		panel.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				L.dip2px(activity, 50)));
		View line = new View(activity);
		line.setBackgroundColor(0xFFE5E5E5);
		panel.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
	}

	/**
	 * Shows the menu over the anchor's window, its entries raised bottomMargin px above the
	 * bottom edge.
	 */
	public void showMoreWindow(View anchor, int bottomMargin) {
		// The cast holds only after init, which added the panel with FrameLayout.LayoutParams. For
		// example, bottomMargin 120 leaves 120 px of dimmed backdrop below the cancel row.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) panel.getLayoutParams();
		lp.bottomMargin = bottomMargin;
		panel.setLayoutParams(lp);
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}
}

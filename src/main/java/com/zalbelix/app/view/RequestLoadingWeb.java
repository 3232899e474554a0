/*
 * Shows a white cover over a target view, carrying a spinner and a message while loading or just a
 * message after a failure, and hides it again. The status field drives show(). For a FrameLayout
 * or RelativeLayout target, the cover is a full-size child of the target and is simply made
 * visible or gone. For any other view, the cover lives in the window's content FrameLayout, and
 * place() sizes and moves it onto the target's rectangle, both on each status change and after
 * each layout pass of the window. The statuesTo methods set the text and spinner first and call
 * show() last.
 */
package com.zalbelix.app.view;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Loading / failed cover over a screen's content (a window) or over a fragment's view. Status 0:
 * normal (cover hidden), 1: loading, 2: failed; a tap on the failed cover goes to the "again"
 * listener so the screen can load again.
 */
public class RequestLoadingWeb extends IRequestLoading {
	public static final int STATUS_NORMAL = 0;
	public static final int STATUS_LOADING = 1;
	public static final int STATUS_ERROR = 2;

	private static final String DEFAULT_LOADING = "加载中...";
	private static final String DEFAULT_ERROR = "加载失败，点击重试";

	/**
	 * Called when the user asks to load again after a failure.
	 */
	public interface RefreshClickListener {
		void onRefreshClickListener();
	}

	private final View target;
	private final FrameLayout cover;
	private final ProgressBar progressBar;
	private final TextView textView;
	/**
	 * Run on any tap on the cover, whatever the status, since the cover's listener does not check
	 * it.
	 */
	private View.OnClickListener againListener;
	private int status = STATUS_NORMAL;
	private String tag;
	/**
	 * True once the cover has a parent: set in the constructor for container targets, or by
	 * place() when it first adds the cover to the window content.
	 */
	private boolean attached;

	public RequestLoadingWeb(Window window) {
		// Covers the window's content view; if that view is a FrameLayout or RelativeLayout, the
		// cover becomes its direct child.
		this(window.getDecorView().findViewById(android.R.id.content));
	}

	public RequestLoadingWeb(View view) {
		target = view;
		cover = new FrameLayout(view.getContext());
		cover.setBackgroundColor(Color.WHITE);
		// Clickable so that touches on the shown cover never reach the views beneath it.
		cover.setClickable(true);
		cover.setVisibility(View.GONE);
		cover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (againListener != null) {
					againListener.onClick(v);
				}
			}
		});
		LinearLayout box = new LinearLayout(view.getContext());
		box.setOrientation(LinearLayout.VERTICAL);
		box.setGravity(Gravity.CENTER_HORIZONTAL);
		progressBar = new ProgressBar(view.getContext());
		textView = new TextView(view.getContext());
		textView.setTextColor(Color.GRAY);
		textView.setGravity(Gravity.CENTER);
		box.addView(progressBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		box.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		cover.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		if (target instanceof FrameLayout || target instanceof RelativeLayout) {
			((ViewGroup) target).addView(cover, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			attached = true;
		} else {
			// Other views cannot hold a cover of their own: it is put in the window's content and
			// kept on the view's place whenever the window lays out.
			target.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					place();
				}
			});
		}
	}

	/**
	 * Puts the window-held cover over the target, or hides it while the target is not shown.
	 */
	private void place() {
		if (!attached) {
			// If the root's content view is not a FrameLayout, the cover stays unattached and each
			// later call tries again.
			View content = target.getRootView().findViewById(android.R.id.content);
			if (!(content instanceof FrameLayout)) {
				return;
			}
			((FrameLayout) content).addView(cover, new FrameLayout.LayoutParams(0, 0));
			attached = true;
		}
		// isShown is false when the target or an ancestor is hidden or detached, so the cover is
		// hidden rather than left floating over other content.
		if (status == STATUS_NORMAL || !target.isShown()) {
			if (cover.getVisibility() != View.GONE) {
				cover.setVisibility(View.GONE);
			}
			return;
		}
		int[] at = new int[2];
		int[] host = new int[2];
		target.getLocationInWindow(at);
		((View) cover.getParent()).getLocationInWindow(host);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cover.getLayoutParams();
		// Margins are relative to the cover's parent: a target at (0, 300) in the window, with the
		// content view at (0, 75), gives left 0 and top 225.
		int left = at[0] - host[0];
		int top = at[1] - host[1];
		// Params are set only on a change, because setLayoutParams requests a layout and place()
		// runs from a layout listener; setting them every time would keep triggering new passes.
		if (lp.leftMargin != left || lp.topMargin != top || lp.width != target.getWidth()
				|| lp.height != target.getHeight()) {
			lp.leftMargin = left;
			lp.topMargin = top;
			lp.width = target.getWidth();
			lp.height = target.getHeight();
			cover.setLayoutParams(lp);
		}
		if (cover.getVisibility() != View.VISIBLE) {
			cover.setVisibility(View.VISIBLE);
			// Brought to the front so it lies over siblings that were added to the content after
			// it.
			cover.bringToFront();
		}
	}

	private void show() {
		// The parent is the target only in the container case. Every other case goes through
		// place(), which also does the first attaching.
		if (attached && cover.getParent() == target) {
			cover.setVisibility(status == STATUS_NORMAL ? View.GONE : View.VISIBLE);
			if (status != STATUS_NORMAL) {
				cover.bringToFront();
			}
		} else {
			place();
		}
	}

	@Override
	public void statuesToNormal() {
		status = STATUS_NORMAL;
		show();
	}

	@Override
	public void statuesToInLoading() {
		statuesToInLoading(DEFAULT_LOADING);
	}

	@Override
	public void statuesToInLoading(String loadingTitle) {
		status = STATUS_LOADING;
		progressBar.setVisibility(View.VISIBLE);
		textView.setText(loadingTitle);
		show();
	}

	@Override
	public void statuesToError() {
		statuesToError(DEFAULT_ERROR);
	}

	@Override
	public void statuesToError(String errorMessage) {
		status = STATUS_ERROR;
		// The failed state hides the spinner and the loading state shows it again, so one cover
		// switches between both looks.
		progressBar.setVisibility(View.GONE);
		textView.setText(errorMessage);
		show();
	}

	@Override
	public void setAgainListener(View.OnClickListener listener) {
		againListener = listener;
	}

	@Override
	public String getTag() {
		return tag;
	}

	@Override
	public void setTag(String tag) {
		this.tag = tag;
	}

	@Override
	public int getStatus() {
		return status;
	}
}

/*
 * Abstract base fragment that gives subclasses the host context, a Volley request queue with an
 * ImageLoader, a progress dialog and pull-to-refresh labels. The context is captured in onAttach.
 * The queue and loader are built in onCreate, so subclasses must call super.onCreate before
 * sending requests or loading images. onDestroy cancels and stops the queue. The dialog helpers
 * share one field, mProgress.
 */
package com.zalbelix.app.fragment;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.zalbelix.app.utils.BitmapCacheUtils;

@TargetApi(11)
abstract public class BaseFragment extends Fragment {

	/**
	 * Set in onAttach, so it is null before the fragment is attached.
	 */
	public Context mContext;

	/**
	 * One queue per fragment instance, created in onCreate and stopped in onDestroy.
	 */
	protected RequestQueue mQueue;
	protected ImageLoader imageLoader;
	RelativeLayout backBtn;
	private ProgressDialog mProgress;
	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	protected View rootView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mQueue = Volley.newRequestQueue(getActivity());
		imageLoader = new ImageLoader(mQueue,
                new BitmapCacheUtils());
	}

	@Override
	public void onDestroy() {
		// Replies still on their way would reach a fragment that has left its activity.
		mQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				// Returning true for every request makes cancelAll drop everything still queued or
				// in flight.
				return true;
			}
		});
		mQueue.stop();
		super.onDestroy();
	}

	/**
	 * Each call builds a new dialog and overwrites mProgress, so hidenLoadingView dismisses only
	 * the most recent one.
	 */
	public void showLoadingView() {
		mProgress = new ProgressDialog(getActivity(),
				ProgressDialog.THEME_HOLO_LIGHT);
		mProgress.setMessage("请稍候  ");
		mProgress.setCancelable(true);
		mProgress.setCanceledOnTouchOutside(false);

		mProgress.show();
	}

	public void showLoadingView(String msg) {
		mProgress = new ProgressDialog(getActivity(),
				ProgressDialog.THEME_HOLO_LIGHT);
		mProgress.setMessage(msg);
		mProgress.setCancelable(true);
		mProgress.setCanceledOnTouchOutside(false);
		mProgress.show();
	}

	/**
	 * Does nothing if no loading view was ever shown.
	 */
	public void hidenLoadingView() {
		if (mProgress != null) {
			mProgress.dismiss();
		}
	}


	public void initIndicator(PullToRefreshGridView listView) {
        if (listView != null) {
            // getLoadingLayoutProxy(true, false) targets the pull-down header labels; the later
            // (false, true) call targets the pull-up footer.
            ILoadingLayout startLabels = listView
                    .getLoadingLayoutProxy(true, false);
            startLabels.setPullLabel("你可劲拉，拉...");// 刚下拉时，显示的提示
            startLabels.setRefreshingLabel("好嘞，正在刷新...");// 刷新时
            startLabels.setReleaseLabel("你敢放，我就敢刷新...");// 下来达到一定距离时，显示的提示

            ILoadingLayout endLabels = listView.getLoadingLayoutProxy(false,
                    true);
            endLabels.setPullLabel("你可劲拉，拉2...");// 刚上拉时，显示的提示
            endLabels.setRefreshingLabel("好嘞，正在刷新2...");// 刷新时
            endLabels.setReleaseLabel("你敢放，我就敢刷新2...");// 上拉达到一定距离时，显示的提示
        }

    }
}

/*
 * Base for the app's screens. It registers each screen with ActivityTaskManager, creates a Volley
 * request queue and a BitmapCacheUtils-backed ImageLoader for each activity, and stops the queue
 * on destroy. Subclasses call initBackBtn after setContentView because it looks up R.id.backBtn.
 * The status-bar helpers look up R.id.statusBar and act only while iskitkat is true. It also
 * offers a progress dialog, soft-keyboard helpers, and a retry hook that calls the registered
 * RefreshClickListener when the loading view is in its error state.
 */
package com.zalbelix.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.zalbelix.app.R;
import com.zalbelix.app.utils.ActivityTaskManager;
import com.zalbelix.app.utils.BitmapCacheUtils;
import com.zalbelix.app.view.RequestLoadingWeb;

@SuppressLint("InlinedApi")
public class BaseActivity extends Activity {

    private RelativeLayout mBackBtn;

    /**
     * Shares mQueue, so image loads stop along with the other requests in onDestroy.
     */
    protected ImageLoader imageLoader;
    private ProgressDialog mProgress;
    // 请求队列
    protected RequestQueue mQueue;

    /**
     * Stays null until initLoadView runs.
     */
    public RequestLoadingWeb requestLoading;

    /**
     * May be null, in which case a retry tap does nothing.
     */
    private RequestLoadingWeb.RefreshClickListener refreshClickListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // 保存打开的界面
        ActivityTaskManager.getInstance().putActivity(getClass().getName(), this);
        // Each activity gets its own queue rather than a shared one.
        mQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(mQueue, new BitmapCacheUtils());
    }

    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            // Requests still waiting in the queue are not dispatched after it stops.
            mQueue.stop();
        }
        super.onDestroy();
    }

    public void initLoadView() {
        requestLoading = new RequestLoadingWeb(getWindow());
        requestLoading.setAgainListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 2: 加载失败状态
                if (requestLoading.getStatus() == RequestLoadingWeb.STATUS_ERROR){
                    if (refreshClickListener != null) {
                        refreshClickListener.onRefreshClickListener();
                    }
                }
            }
        });
    }

    // 初始化返回按钮
    @SuppressWarnings("deprecation")
    protected void initBackBtn() {

        mBackBtn = (RelativeLayout) findViewById(R.id.backBtn);
        mBackBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private LinearLayout statusBar;

    /**
     * Starts false, and while it is false the three status-bar methods do nothing.
     */
    protected boolean iskitkat = false;

    /**
     * statusBar is looked up once and cached. The black background is applied only when this
     * method does the first lookup, so if showStatusBar ran first the colour stays as it was.
     */
    protected void showVideoStatusBar() {
        if (iskitkat) {
            if (statusBar == null) {
                statusBar = (LinearLayout) findViewById(R.id.statusBar);
                statusBar.setBackgroundColor(Color.parseColor("#000000"));
            }
            statusBar.setVisibility(View.VISIBLE);
        }

    }

    protected void showStatusBar() {
        if (iskitkat) {
            if (statusBar == null) {
                statusBar = (LinearLayout) findViewById(R.id.statusBar);
            }
            statusBar.setVisibility(View.VISIBLE);
        }
    }

    protected void hideStatusBar() {
        if (iskitkat) {
            if (statusBar == null) {
                statusBar = (LinearLayout) findViewById(R.id.statusBar);
            }
            statusBar.setVisibility(View.GONE);
        }

    }


    public void showLoadingView() {
        // Each call creates a new dialog and replaces mProgress. An earlier dialog still showing
        // is no longer reachable by hidenLoadingView. Back can cancel it, but a touch outside
        // cannot.
        mProgress = new ProgressDialog(this, 3);
        mProgress.setMessage("请稍候  ");
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);
        mProgress.show();
    }

    public void showLoadingView(String message) {
        mProgress = new ProgressDialog(this, 3);
        mProgress.setMessage(message);
        mProgress.setCancelable(true);
        mProgress.setCanceledOnTouchOutside(false);

        mProgress.show();
    }

    /**
     * Dismisses only the most recent dialog, and does nothing when none has been created.
     */
    public void hidenLoadingView() {
        if (mProgress != null) {
            mProgress.dismiss();
        }
    }

    /**
     * Returns false before any dialog has been created.
     */
    public boolean isShowing() {
        return mProgress == null ? false : mProgress.isShowing();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Only touches that no child view consumes reach this method. On ACTION_DOWN the keyboard
        // is hidden if a focused view has a window token.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                mInputMethodManager.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }

    public void hidenSoftKB() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // This toggles the keyboard rather than forcing it hidden, so it shows the keyboard when
        // it is already hidden. showSoftKB makes the identical call.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showSoftKB() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void hidenSoftKB(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard through the window token of the given view, which must be attached to
        // a window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    public RequestLoadingWeb.RefreshClickListener getRefreshClickListener() {
        return refreshClickListener;
    }

    public void setRefreshClickListener(RequestLoadingWeb.RefreshClickListener refreshClickListener) {
        this.refreshClickListener = refreshClickListener;
    }


}

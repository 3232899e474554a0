/*
 * Configures the WebView fully before the first loadUrl, so the link and title callbacks are
 * already in place when the first page arrives. The WebView is destroyed in onDestroy before the
 * base class runs its own teardown.
 */
package com.zalbelix.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zalbelix.app.R;
import com.zalbelix.app.utils.StringUtils;

/**
 * In-app web page: loads the "url" extra in a WebView, keeps links inside it and shows the page's
 * title. Back goes back in the page history before it closes the screen.
 */
public class BaseWebActivity extends BaseActivity {

	private WebView webView;
	private TextView tvTitle;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_web);
		initBackBtn();
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				tvTitle.setText(title);
			}
		});

		String url = getIntent().getStringExtra("url");
		// With no usable "url" extra nothing is loaded, and the screen shows an empty WebView.
		if (!StringUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	@Override
	public void onBackPressed() {
		// Each back press steps one page back, and only an empty history reaches the base
		// behaviour.
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}
}

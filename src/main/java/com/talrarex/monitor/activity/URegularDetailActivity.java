/*
 * Shows one policy or notice as a web page. It reads the url path from the launching intent,
 * prefixes it with the address extracted from RequestURL.SERVERIP, and loads the result in a
 * WebView. The title bar starts out empty and is set to the page's title when loading finishes.
 * Detail responses from the event listener close the progress indicator; on success they are
 * passed to showData, and on failure the error is shown as a toast.
 */
package com.talrarex.monitor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrarex.monitor.R;
import com.talrarex.monitor.center.BusinessEventListener;
import com.talrarex.monitor.center.EventManager;
import com.talrarex.monitor.center.JLHttpManager;
import com.talrarex.monitor.obj.PoliciesBean;
import com.talrarex.monitor.result.NoticeDetailResult;
import com.talrarex.monitor.result.PoliciesDetailResult;
import com.talrarex.monitor.utils.CustomToast;
import com.meldero.basecode.httptools.RequestURL;
import com.meldero.basecode.utils.StringUtil;

public class URegularDetailActivity extends BaseActivity {

	private String content_id;
	private WebView mWebView;
	/**
	 * Set from the "type" extra that the list screen fills with its tab index.
	 */
	private int type = 0; // 0表示政策 1表示公告
	private String mUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regular_detail);
		EventManager.getInstance().addListener(listener);
		initData();
		initView();
	}

	private void initView() {
		loadTitleBar("", R.drawable.back_btn, 0);
		mWebView = (WebView) findViewById(R.id.regular_detail_web_view);
		showCircleProgress();

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		// Cached content is used when present; the network is used only otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				closeCircleProgress();
				String title = view.getTitle();
				// The empty title set at the start is replaced by the title of the loaded page.
				loadTitleBar(title, R.drawable.back_btn, 0);
			}
		});
		
		StringBuffer url = new StringBuffer(StringUtil.extractAddressFromUrl(RequestURL.SERVERIP));
		// The resulting url is the server address followed directly by the "content_url" extra.
		url.append("").append(mUrl);
		
		mWebView.loadUrl(url.toString());
	}
	
	private void initData() {
		Intent intent = getIntent();
		content_id = intent.getStringExtra("content_id");
		type = intent.getIntExtra("type", 0);
		mUrl = intent.getStringExtra("content_url");
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// The WebView is emptied, detached from its parent and destroyed before
			// super.onDestroy. It is then set to null so this block runs at most once.
			mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			mWebView.clearHistory();

			((ViewGroup) mWebView.getParent()).removeView(mWebView);
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
		EventManager.getInstance().removeListener(listener);
	}

	private void getData() {
		showCircleProgress();
		// The request goes to the detail endpoint that matches type, 0 or 1; any other value sends
		// nothing.
		if (type == 0) {
			JLHttpManager.getInstance().policiesDetail(content_id);
		} else if (type == 1) {
			JLHttpManager.getInstance().noticeDetail(content_id);
		}
	}

	private void showData(PoliciesBean result) {

	}

	// 请求网络返回监听事件
	private BusinessEventListener listener = new BusinessEventListener() {
		@Override
		public void policiesDetail(PoliciesDetailResult result) {
			// Each detail response closes the progress indicator, whether it succeeds or fails.
			super.policiesDetail(result);
			closeCircleProgress();
			if (result.isRequestSuccess()) {
				showData(result.getResult());
			} else {
				CustomToast.INSTANCE.showToast(URegularDetailActivity.this, result.getErrorString());
			}
		}

		@Override
		public void noticeDetail(NoticeDetailResult result) {
			super.noticeDetail(result);
			closeCircleProgress();
			if (result.isRequestSuccess()) {
				showData(result.getResult());
			} else {
				CustomToast.INSTANCE.showToast(URegularDetailActivity.this, result.getErrorString());
			}
		}
	};
}

/*
 * Shows a web page whose address arrives in the launching Intent, then decides where the user goes
 * when leaving it. onCreate calls initData before initView, because initView configures the
 * WebView and loads the url that initData read. The WebViewClient keeps http and https links
 * inside the same WebView, hands other schemes to the system, and fills the title bar from the
 * first page that finishes loading. The back key and the title-bar back button both go through
 * toActivity, which opens the login or main screen and then finishes this one.
 */
package com.talrarex.monitor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrarex.monitor.R;
import com.talrarex.monitor.obj.VersionCodeBean;

/**
 * @Description 广告页详情
 */
public class UAdvertDetailActivity extends BaseActivity {
    /**
     * Passed on to the login screen only when needUpdate is set.
     */
    private VersionCodeBean codeBean;
    private boolean needUpdate;//需要更新
    private boolean isNotNeedLogin;
    private String url,title;
    private WebView webView;
    /**
     * Stays false until the first onPageFinished, so the title bar takes only the first loaded
     * page's title and later navigations inside the WebView keep it.
     */
    private boolean isNotFirst;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advert_detail);
        initData();
        initView();
    }

    private void initView() {
        // Starts with an empty title, which onPageFinished replaces with the page's own title.
        this.loadTitleBar("", R.drawable.back_btn, 0);
        webView = (WebView) findViewById(R.id.advert_detail_wv);
        showCircleProgress();
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);      //设置此属性，可任意比例缩放
        webSettings.setLoadWithOverviewMode(true); //缩放至屏幕的大小
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);//支持js
        // Uses a cached copy whenever one exists, even an expired one, and goes to the network
        // only when nothing is cached.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView deal with a null url itself.
                if (url == null) return false;

                try {
                    if (url.startsWith("http://") || url.startsWith("https://")) {//处理http和https开头的url
                        view.loadUrl(url);
                        return true;
                    } else {
                        // Other schemes go to whatever app can view them; if none can,
                        // startActivity throws, and the catch still returns true so the WebView
                        // does not try to load the link.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                // The spinner shown in initView is closed after every finished page, not only the
                // first.
                closeCircleProgress();
                if(!isNotFirst){
                    isNotFirst=true;
                    String  title = webView.getTitle();
                    loadTitleBar(title, R.drawable.back_btn, 0);
                }
            }
        });
        webView.loadUrl(url);//加载详情页面
    }
    private void initData() {
        Intent intent=getIntent();
        if(intent!=null){
            // Both flags default to false when the extra is absent.
            isNotNeedLogin=intent.getBooleanExtra("ISNOTNEEDLOGIN",false);
            needUpdate=intent.getBooleanExtra("NEEDUPDATE",false);
            codeBean= (VersionCodeBean) intent.getSerializableExtra("CODEBEAN");
            url=intent.getStringExtra("ACTIVE");
           title=intent.getStringExtra("TITLE");
        }
    }
    @Override
    protected void onClickLeftBtn(View v) {
        toActivity();
    }
    @Override
    public void onBackPressed() {
        toActivity();
    }
    /**
     * needUpdate is checked first. With NEEDUPDATE true and ISNOTNEEDLOGIN true, the login screen
     * opens with the update extras; ISNOTNEEDLOGIN chooses between the main and login screens only
     * when needUpdate is false.
     */
    private void toActivity() {
        if (needUpdate) {
            Intent intent = new Intent(this, ULoginActivity.class);
            intent.putExtra("NEEDUPDATE",needUpdate);
            intent.putExtra("CODEBEAN",codeBean);
            startActivity(intent);
        } else {
            if(isNotNeedLogin){//无需登录
                startActivity(new Intent(this,UMainActivity.class));
            }else {
                startActivity(new Intent(this, ULoginActivity.class));
            }
        }
        // Finishing removes this page, so going back from the next screen does not return to the
        // advert.
        finish();
    }
}

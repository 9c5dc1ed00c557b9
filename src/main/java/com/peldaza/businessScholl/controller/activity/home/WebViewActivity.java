/*
 * Shows either a web address or an HTML body stored in SpCache, under a title bar whose top spacer
 * matches the status bar height. initView configures the WebView. loadData chooses the source: url
 * takes precedence over htmlKey, and nothing is loaded when both are empty. Back presses walk the
 * page history before leaving the screen.
 */
package com.peldaza.businessScholl.controller.activity.home;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldaza.businessScholl.R;
import com.peldaza.businessScholl.controller.activity.base.BaseActivity;
import com.peldaza.businessScholl.model.utils.ScreenUtils;
import com.peldaza.businessScholl.model.utils.SpCache;

/**
 * 网页浏览：extras "title"，以及 "url"（网页地址）或 "htmlKey"（SpCache 中保存 HTML 内容的键）。
 */
public class WebViewActivity extends BaseActivity {

    private TextView statusBar;
    private TextView tvTitle;
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        super.initView();
        statusBar = findViewById(R.id.status_bar);
        tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.web_view);

        statusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getStatusHeight(this)));
        tvTitle.setText(getIntent().getStringExtra("title"));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A wide viewport combined with overview mode scales pages to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 在当前页面内打开链接，不跳到外部浏览器
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the load is handled, since loadUrl above
                // has already started it.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        findViewById(R.id.iv_left).setOnClickListener(v -> onBackPressed());
    }

    @Override
    protected void loadData() {
        super.loadData();
        String url = getIntent().getStringExtra("url");
        String htmlKey = getIntent().getStringExtra("htmlKey");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url.trim());
        } else if (!TextUtils.isEmpty(htmlKey)) {
            // 让正文图片按屏幕宽度缩放
            String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                    + "<style>img{max-width:100%;height:auto;}</style></head><body>"
                    + SpCache.loadString(htmlKey) + "</body></html>";
            // The body is wrapped in a full page; with a null base URL, relative links and images
            // in it have no page address to resolve against.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first returns to the previous page inside the WebView, and leaves the screen only
        // when there is no history.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
        super.onDestroy();
    }
}

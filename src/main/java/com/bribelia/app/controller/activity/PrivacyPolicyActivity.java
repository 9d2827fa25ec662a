/*
 * Loading is driven from onResume, which calls setupToolbar each time the screen returns, so the
 * page is reloaded and the spinner shown again on every resume. onCreate sets the pageLayout view
 * first, because the back button wiring and every later view lookup need the inflated views.
 */
package com.bribelia.app.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.ybq.android.spinkit.SpinKitView;
import com.bribelia.app.AppIds;
import com.bribelia.app.controller.base.BaseActivity;
import com.bribelia.app.custom_ui.widget.AppWebView;
import com.bribelia.app.config.Constants;
import com.pickup.app.passenger.R;

import java.util.HashMap;

/**
 * Shows the backend privacy policy page in a WebView, with a spinner until it loads. Another
 * backend page is shown the same way by overriding pagePath and pageLayout.
 */
public class PrivacyPolicyActivity extends BaseActivity {

    /**
     * Path under the backend base URL; the request becomes BASE_URL + "privacy_and_policy" +
     * "?formobile=1".
     */
    protected String pagePath() {
        return "privacy_and_policy";
    }

    protected int pageLayout() {
        return R.layout.activity_privacy_policy;
    }

    private HashMap<Integer, View> viewCache;

    /**
     * Lazy id-to-view cache; an id with no view stores null and is looked up again on every call.
     */
    @Override
    public View findCachedView(int i) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    @Override
    protected void setupViews() {
    }

    @Override
    protected void setupListeners() {
        setupBackButton();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected void setupToolbar() {
        // The spinner is shown before the load starts and hidden only by onPageFinished below.
        SpinKitView spinKitView = (SpinKitView) findCachedView(AppIds.ViewIds.loading);
        spinKitView.setVisibility(View.VISIBLE);
        ((AppWebView) findCachedView(AppIds.ViewIds.webView)).loadUrl(Constants.INSTANCE.getBASE_URL() + pagePath() + "?formobile=1");
        WebSettings webSettings = ((AppWebView) findCachedView(AppIds.ViewIds.webView)).getSettings();
        // JavaScript is turned off for the loaded page.
        webSettings.setJavaScriptEnabled(false);

        ((AppWebView) findCachedView(AppIds.ViewIds.webView)).setWebViewClient(new WebViewClient() {

            // Hides the spinner once the page finishes loading; if the page never finishes, the
            // spinner stays visible.
            @Override
            public void onPageFinished(WebView webView, String str) {
                super.onPageFinished(webView, str);
                SpinKitView spinKitView = (SpinKitView) findCachedView(AppIds.ViewIds.loading);
                spinKitView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupViews();
        setupToolbar();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setLocationEnabled(false);
        super.onCreate(bundle);
        // The layout comes from pageLayout, so a subclass can use its own screen for the same
        // flow.
        setContentView(pageLayout());
        setupListeners();
        loadData();
    }
}

package com.bribelia.app.controller.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.ybq.android.spinkit.SpinKitView;
import com.bribelia.app.AppIds;
import com.bribelia.app.controller.base.BaseActivity;
import com.bribelia.app.custom_ui.widget.AppWebView;
import com.bribelia.app.config.Constants;
import com.pickup.app.passenger.R;

/** Shows the backend's terms and conditions page, as PrivacyPolicyActivity shows its page. */
public final class TermsAndConditionsActivity extends BaseActivity {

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
        ((SpinKitView) findCachedView(AppIds.ViewIds.loading)).setVisibility(View.VISIBLE);
        AppWebView webView = (AppWebView) findCachedView(AppIds.ViewIds.webView);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                ((SpinKitView) findCachedView(AppIds.ViewIds.loading)).setVisibility(View.GONE);
            }
        });
        webView.loadUrl(Constants.INSTANCE.getBASE_URL() + "terms_and_conditions?formobile=1");
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupToolbar();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setLocationEnabled(false);
        super.onCreate(bundle);
        setContentView(R.layout.activity_terms_and_conditions);
        setupListeners();
    }
}

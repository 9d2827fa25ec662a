/*
 * Shows the news item held in SessionState, with its title in the header and its HTML content in a
 * web view that has JavaScript turned off. A loading spinner stays visible until the page
 * finishes. setupViews runs on every onResume, so a logged-out user is sent to LoginActivity each
 * time the screen returns, and a logged-in user gets the title and content loaded again.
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
import com.bribelia.app.custom_ui.widget.AppTextView;
import com.bribelia.app.custom_ui.widget.AppWebView;
import com.bribelia.app.custom_ui.widget.HeaderView;
import com.bribelia.app.news.model.News;
import com.bribelia.app.config.SessionState;
import com.bribelia.app.config.UserManager;
import com.bribelia.app.ui.extensions.ViewExtensionsKt;
import com.pickup.app.passenger.R;

import java.util.HashMap;

public final class NewsDetailActivity extends BaseActivity {
    private News currentNews;
    private HashMap<Integer, View> _$_findViewCache;

    @Override
    protected void setupViews() {
        // Checked on every resume, so logging out elsewhere closes this screen when it comes back.
        if (!UserManager.INSTANCE.isLoggedIn()) {
            finish();
            ViewExtensionsKt.startActivityFrom(this, LoginActivity.class);
            // The return skips reading the news and loading the page for a logged-out user.
            return;
        }
        // With no current news the title and page content are both passed as null.
        this.currentNews = SessionState.INSTANCE.getCurrentNews();
        setupToolbar();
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
        SpinKitView spinKitView = (SpinKitView) _$_findCachedViewById(AppIds.ViewIds.loading);
        // The spinner shows until the page finishes.
        spinKitView.setVisibility(View.VISIBLE);
        HeaderView headerView = (HeaderView) _$_findCachedViewById(AppIds.ViewIds.headerView);
        AppTextView appTextView = (AppTextView) headerView
                .findCachedView(AppIds.ViewIds.txtTitle);
        appTextView.setText(currentNews != null ? currentNews.getTitle() : null);
        AppWebView appWebView = (AppWebView) _$_findCachedViewById(AppIds.ViewIds.webView);
        // The content is loaded as an inline HTML string encoded in UTF-8; no page URL is fetched.
        appWebView.loadData(currentNews != null ? currentNews.getContent() : null, "text/html", "UTF-8");
        appWebView = (AppWebView) _$_findCachedViewById(AppIds.ViewIds.webView);
        WebSettings settings = appWebView.getSettings();
        settings.setJavaScriptEnabled(false);
        appWebView = (AppWebView) _$_findCachedViewById(AppIds.ViewIds.webView);
        // The client is attached during the same main-thread pass as the load, so it still
        // receives onPageFinished for that page.
        appWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                SpinKitView loadingView = (SpinKitView) _$_findCachedViewById(AppIds.ViewIds.loading);
                // The spinner gives up its layout space once loading ends.
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setLocationEnabled(false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // Only the back button and the empty loadData run here; the content loads in onResume
        // through setupViews.
        setupListeners();
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupViews();
    }

    /**
     * Uses the same caching scheme as in LoginActivity: a hit returns the stored view, and a miss
     * calls findViewById and stores whatever it returns.
     */
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap<>();
        }
        View view = this._$_findViewCache.get(i);
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        this._$_findViewCache.put(i, view);
        return view;
    }
}

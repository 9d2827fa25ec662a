/*
 * WebView subclass that adds nothing. Both constructors pass the context and XML attributes
 * straight to the parent.
 */
package com.bribelia.app.custom_ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppWebView extends android.webkit.WebView {
    public AppWebView(Context context) {
        super(context);
    }

    public AppWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * AppCompatImageView subclass that adds nothing. Both constructors pass the context and XML
 * attributes straight to the parent.
 */
package com.bribelia.app.custom_ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppImageView extends android.support.v7.widget.AppCompatImageView {
    public AppImageView(Context context) {
        super(context);
    }

    public AppImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

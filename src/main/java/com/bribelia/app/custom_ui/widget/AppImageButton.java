/*
 * AppCompatImageButton subclass that adds nothing. Both constructors pass the context and XML
 * attributes straight to the parent.
 */
package com.bribelia.app.custom_ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppImageButton extends android.support.v7.widget.AppCompatImageButton {
    public AppImageButton(Context context) {
        super(context);
    }

    public AppImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

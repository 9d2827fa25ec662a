/*
 * AppCompatButton subclass that adds nothing. Both constructors pass the context and XML
 * attributes straight to the parent.
 */
package com.bribelia.app.custom_ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppButton extends android.support.v7.widget.AppCompatButton {
    public AppButton(Context context) {
        super(context);
    }

    public AppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

package com.bribelia.app.custom_ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AppTextView extends android.support.v7.widget.AppCompatTextView {
    public AppTextView(Context context) {
        super(context);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

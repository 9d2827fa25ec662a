/*
 * Touch listener that reports every touch as handled, so the view it is set on never reacts to
 * touches itself.
 */
package com.bribelia.app.controller.activity;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    public static final ConsumeTouchListener INSTANCE = new ConsumeTouchListener();

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}

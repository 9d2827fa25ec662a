/*
 * The link to the labelled view is made in onAttachedToWindow. A pre-draw listener then compares
 * visibilities before every frame, and onDetachedFromWindow removes it, so the label only follows
 * the button while attached.
 */
package com.bribelia.app.custom_ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * A text view. As the word of an image button (android:labelFor naming a view beside it), it is
 * shown only while that button is.
 */
public class AppTextView extends android.support.v7.widget.AppCompatTextView {
    private View button;
    private final ViewTreeObserver.OnPreDrawListener followButton = () -> {
        // A button that is INVISIBLE also counts as hidden, so the label becomes GONE rather than
        // INVISIBLE.
        int visibility = button != null && button.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE;
        // Returning false cancels this frame so it is drawn again with the new visibility. When
        // nothing changed, returning true lets the draw go on.
        if (visibility == getVisibility()) return true;
        setVisibility(visibility);
        return false;
    };

    public AppTextView(Context context) {
        super(context);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getLabelFor() == View.NO_ID) return;
        // The lookup covers only the parent's subtree and runs once per attach. If no view has
        // that id, button stays null and the label stays GONE.
        button = ((View) getParent()).findViewById(getLabelFor());
        getViewTreeObserver().addOnPreDrawListener(followButton);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnPreDrawListener(followButton);
        super.onDetachedFromWindow();
    }
}

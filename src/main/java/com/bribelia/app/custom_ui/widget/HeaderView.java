/*
 * Draws a header bar with a title, an icon and an optional right button, taking all three from
 * styled attributes. The constructor inflates the layout, reads the attributes through the theme,
 * and calls refreshView to push them into the views and set the primary color background. The
 * title, icon and button flag can be changed through setters, but the views are updated only by
 * refreshView, which runs from the constructor.
 */
package com.bribelia.app.custom_ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bribelia.app.AppIds;
import com.pickup.app.passenger.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HeaderView
extends LinearLayout
{
    private Drawable iconDrawable;
    private boolean showRightButton;
    private String title;
    private HashMap<Integer, View> viewCache;

    public HeaderView(Context context)
    {
        // Mask 6 drops the attributes and falls back to the headerLayout style attribute; the next
        // constructor's mask 4 keeps attrs.
        this(context, null, 0, 6, null);
    }

    public HeaderView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0, 4, null);
    }

    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_header, this);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, AppIds.Styleable.HeaderView, 0, 0);
        try
        {
            // Index 2 is the title, index 0 the icon and index 1 the button flag, which defaults
            // to false, so the button stays hidden unless the attribute is set.
            this.title = array.getString(2);
            this.iconDrawable = array.getDrawable(0);
            this.showRightButton = array.getBoolean(1, false);
            refreshView();
            // The finally block still recycles the array after this return.
            return;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            array.recycle();
        }
    }

    // bit 2 of the mask drops the attributes, bit 4 falls back to the headerLayout style attribute
    public HeaderView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker)
    {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? R.attr.headerLayout : defStyleAttr);
    }

    private final void refreshView()
    {
        try
        {
            AppTextView titleView = (AppTextView)findCachedView(AppIds.ViewIds.txtTitle);
            Intrinsics.checkExpressionValueIsNotNull(titleView, "txtTitle");
            titleView.setText(this.title);
            ((AppImageView)findCachedView(AppIds.ViewIds.image)).setImageDrawable(this.iconDrawable);
            AppButton button = (AppButton)findCachedView(AppIds.ViewIds.btnNotNow);
            Intrinsics.checkExpressionValueIsNotNull(button, "btnNotNow");
            // 0 and 8 are View.VISIBLE and View.GONE, so a hidden button takes no space.
            button.setVisibility(this.showRightButton ? 0 : 8);
            setBackgroundResource(R.color.colorPrimary);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // looks views up by id once and keeps them for later calls
    public View findCachedView(int id)
    {
        // Null results are stored too, and since get then returns null, the lookup repeats on the
        // next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null)
        {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    public final Drawable getIconDrawable()
    {
        return this.iconDrawable;
    }

    public final boolean getShowRightButton()
    {
        return this.showRightButton;
    }

    public final String getTitle()
    {
        return this.title;
    }

    public final void setIconDrawable(Drawable iconDrawable)
    {
        this.iconDrawable = iconDrawable;
    }

    public final void setShowRightButton(boolean showRightButton)
    {
        this.showRightButton = showRightButton;
    }

    /**
     * Only stores the title; the shown text changes only when refreshView runs.
     */
    public final void setTitle(String title)
    {
        this.title = title;
    }
}

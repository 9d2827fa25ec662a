/*
 * Presents a two-option male/female toggle built from two tappable frames, each holding an image.
 * Tapping a frame, or calling setGender, paints the chosen frame with the primary color and a
 * white icon, and paints the other frame white with a primary-colored icon. Before recording the
 * new choice it notifies the optional BooleanListener, so the flag it passes reflects the previous
 * choice. currentActive holds the selection and starts as Female, but the colors are first applied
 * by a show call; until then the layout's own look is shown. Views are reached through
 * findCachedView, which remembers lookups by id.
 */
package com.bribelia.app.custom_ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bribelia.app.AppIds;
import com.bribelia.app.custom_ui.listener.BooleanListener;
import com.pickup.app.passenger.R;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class GenderToggleView
extends LinearLayout
{
    /**
     * Starts as Female without any visual update, so a first tap on the female frame reports that
     * female was already active.
     */
    private Gender currentActive = Gender.Female;
    private BooleanListener onGenderToggle;
    private HashMap<Integer, View> viewCache;

    public GenderToggleView(Context context)
    {
        // Mask 6 sets bits 2 and 4, so attrs becomes null and defStyleAttr becomes 0.
        this(context, null, 0, 6, null);
    }

    public GenderToggleView(Context context, AttributeSet attrs)
    {
        // Mask 4 keeps attrs but forces defStyleAttr to 0.
        this(context, attrs, 0, 4, null);
    }

    public GenderToggleView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.layout_gender_toggle, this);
        // Color 0 is fully transparent ARGB, so the view itself draws no background.
        setBackgroundColor(0);
        ((FrameLayout)findCachedView(AppIds.ViewIds.lytMale)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                // Goes through the static helper, which calls the private showMale on this view.
                GenderToggleView.selectMale(GenderToggleView.this);
            }
        });
        ((FrameLayout)findCachedView(AppIds.ViewIds.lytFemale)).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public final void onClick(View view)
            {
                GenderToggleView.selectFemale(GenderToggleView.this);
            }
        });
    }

    // bit 2 of the mask drops the attributes, bit 4 falls back to no default style
    public GenderToggleView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker)
    {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    private final void showFemale()
    {
        FrameLayout layout = (FrameLayout)findCachedView(AppIds.ViewIds.lytFemale);
        Intrinsics.checkExpressionValueIsNotNull(layout, "lytFemale");
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        layout.setBackground(context.getResources().getDrawable(R.color.colorPrimary));
        AppImageView image = (AppImageView)findCachedView(AppIds.ViewIds.imgFemale);
        context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        image.setColorFilter(context.getResources().getColor(R.color.colorWhite));
        // The listener is called before currentActive changes: going from Male to Female passes
        // false, while tapping Female again passes true.
        BooleanListener listener = this.onGenderToggle;
        if (listener != null) {
            // tells whether female was already the active choice
            listener.onVisibilityChanged(this.currentActive == Gender.Female);
        }
        this.currentActive = Gender.Female;
        layout = (FrameLayout)findCachedView(AppIds.ViewIds.lytMale);
        Intrinsics.checkExpressionValueIsNotNull(layout, "lytMale");
        context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        layout.setBackground(context.getResources().getDrawable(R.color.colorWhite));
        image = (AppImageView)findCachedView(AppIds.ViewIds.imgMale);
        context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        image.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
    }

    private final void showMale()
    {
        FrameLayout layout = (FrameLayout)findCachedView(AppIds.ViewIds.lytMale);
        Intrinsics.checkExpressionValueIsNotNull(layout, "lytMale");
        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        layout.setBackground(context.getResources().getDrawable(R.color.colorPrimary));
        AppImageView image = (AppImageView)findCachedView(AppIds.ViewIds.imgMale);
        context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        image.setColorFilter(context.getResources().getColor(R.color.colorWhite));
        // The male path reports through onEnabledChanged rather than the callback the female path
        // uses; going from Female to Male passes false.
        BooleanListener listener = this.onGenderToggle;
        if (listener != null) {
            // tells whether male was already the active choice
            listener.onEnabledChanged(this.currentActive == Gender.Male);
        }
        this.currentActive = Gender.Male;
        layout = (FrameLayout)findCachedView(AppIds.ViewIds.lytFemale);
        Intrinsics.checkExpressionValueIsNotNull(layout, "lytFemale");
        context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        layout.setBackground(context.getResources().getDrawable(R.color.colorWhite));
        image = (AppImageView)findCachedView(AppIds.ViewIds.imgFemale);
        context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        image.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
    }

    public static final void selectFemale(GenderToggleView view)
    {
        view.showFemale();
    }

    public static final void selectMale(GenderToggleView view)
    {
        view.showMale();
    }

    // looks views up by id once and keeps them for later calls
    public View findCachedView(int id)
    {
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

    public final Gender getCurrentActive()
    {
        return this.currentActive;
    }

    public final BooleanListener getOnGenderToggle()
    {
        return this.onGenderToggle;
    }

    /**
     * Setting currentActive directly changes no colors and calls no listener; it only alters what
     * the next show call reports.
     */
    public final void setCurrentActive(Gender currentActive)
    {
        Intrinsics.checkParameterIsNotNull(currentActive, "<set-?>");
        this.currentActive = currentActive;
    }

    /**
     * Any value other than Female goes to showMale; both paths notify the listener even when that
     * gender is already selected.
     */
    public final void setGender(Gender gender)
    {
        Intrinsics.checkParameterIsNotNull(gender, "gender");
        if (gender == Gender.Female)
        {
            showFemale();
            return;
        }
        showMale();
    }

    public final void setOnGenderToggle(BooleanListener onGenderToggle)
    {
        this.onGenderToggle = onGenderToggle;
    }

    public static enum Gender
    {
        Male("Male"),
        Female("Female");

        /**
         * The string argument is checked for null but not stored.
         */
        Gender(String string)
        {
            Intrinsics.checkParameterIsNotNull(string, "string");
        }
    }
}

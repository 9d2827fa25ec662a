/*
 * Builds a card-shaped tag that shows an icon and a text value, each optionally set from XML
 * attributes. The constructor inflates the layout, keeps the icon and text views in fields, makes
 * the card background transparent, and then applies the attributes; if they cannot be read, the
 * layout's own icon and text remain.
 */
package com.bribelia.app.custom_ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.design.card.MaterialCardView;
import android.util.AttributeSet;
import android.view.View;

import com.bribelia.app.AppIds;
import com.pickup.app.passenger.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * A floating tag with label.
 * Shows an icon on the left and a text value.
 */
public final class FloatingTag
        extends MaterialCardView {

    private AppImageView iconLeft;

    private AppTextView txtValue;

    public FloatingTag(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.layout_floating_info, this);

        View view = findViewById(R.id.icLeftIcon);
        Intrinsics.checkExpressionValueIsNotNull(view, "this.findViewById(R.id.icLeftIcon)");
        this.iconLeft = ((AppImageView) view);

        view = findViewById(R.id.txtValue);
        Intrinsics.checkExpressionValueIsNotNull(view, "this.findViewById(R.id.txtValue)");
        this.txtValue = ((AppTextView) view);

        // The background is set before the attributes are read, so a failed read still leaves a
        // transparent card.
        setBackground(getResources().getDrawable(R.color.transparent));

        try {
            TypedArray tArray = context.obtainStyledAttributes(attrs, AppIds.Styleable.FloatingTag, 0, 0);
            // A resource id of 0 means the attribute is absent, so the icon from the layout is
            // kept.
            int iconId = tArray.getResourceId(0, 0);
            if (iconId != 0) this.iconLeft.setImageResource(iconId);

            // An absent string attribute yields null, which is passed to setText as it is.
            String value = tArray.getString(1);
            this.txtValue.setText(value);
            tArray.recycle();
        } catch (Exception e) {
            // the layout defaults stay when the attributes cannot be read
        }
    }

    public final AppImageView getIconLeft() {
        return this.iconLeft;
    }

    public final AppTextView getTxtValue() {
        return this.txtValue;
    }

    public final void setIconLeft(AppImageView iconLeft) {
        Intrinsics.checkParameterIsNotNull(iconLeft, "<set-?>");
        this.iconLeft = iconLeft;
    }

    public final void setTxtValue(AppTextView txtValue) {
        Intrinsics.checkParameterIsNotNull(txtValue, "<set-?>");
        this.txtValue = txtValue;
    }
}

/*
 * Shows one drop-off address row with a left icon and a right control button whose icon and label
 * switch between an edit look and a remove look. The constructor inflates the layout, keeps direct
 * references to the text, button and icon views, then reads two styled attributes that decide the
 * container background and whether the button is shown at all. setLocation pushes the place's
 * address into the text, and setState swaps the button's icon, tint and label. Other views are
 * reached through findCachedView, which remembers id lookups in a map built on first use. The two
 * click listener fields are only stored and returned here.
 */
package com.bribelia.app.custom_ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.bribelia.app.AppIds;
import com.bribelia.app.model2.PlaceInfo;
import com.bribelia.app.ui.extensions.FormatUtils;
import com.pickup.app.passenger.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class DropOffView
extends LinearLayout
{
    private boolean borderBottom;
    private AppImageButton btnRight;
    private boolean editable;
    private AppImageView icLeftIcon;
    private PlaceInfo location;
    private View.OnClickListener onEditClickListener;
    private View.OnClickListener onRemoveClickListener;
    private DropOffState state;
    private AppTextView txtDropOff;
    /**
     * Id-to-view map that stays null until the first findCachedView call creates it.
     */
    private HashMap<Integer, View> viewCache;

    public DropOffView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The defaults are set first, so they still hold if reading the styled attributes fails
        // below.
        this.borderBottom = true;
        this.editable = true;
        this.state = DropOffView.DropOffState.TO_EDIT;
        // Inflating into this view must come before any findViewById call, or every lookup returns
        // null and the not-null checks throw.
        View.inflate(context, R.layout.layout_dropoff_small, this);
        View view = findViewById(R.id.txtDropOff);
        Intrinsics.checkExpressionValueIsNotNull(view, "this.findViewById(R.id.txtDropOff)");
        this.txtDropOff = ((AppTextView)view);
        view = findViewById(R.id.btnDropOffControl);
        Intrinsics.checkExpressionValueIsNotNull(view, "this.findViewById(R.id.btnDropOffControl)");
        this.btnRight = ((AppImageButton)view);
        view = findViewById(R.id.icLeftIcon);
        Intrinsics.checkExpressionValueIsNotNull(view, "this.findViewById(R.id.icLeftIcon)");
        this.icLeftIcon = ((AppImageView)view);
        try
        {
            // Index 0 is read as borderBottom and index 1 as editable, and both default to true
            // when the attribute is absent.
            TypedArray array = context.obtainStyledAttributes(attrs, AppIds.Styleable.DropOffView, 0, 0);
            this.borderBottom = array.getBoolean(0, true);
            this.editable = array.getBoolean(1, true);
            array.recycle();
        }
        catch (Exception e)
        {
            // the defaults stay when the attributes cannot be read
        }
        // without a bottom border the container gets a plain white background
        if ((!this.borderBottom) && (Build.VERSION.SDK_INT >= 21))
        {
            LinearLayout container = (LinearLayout)findCachedView(AppIds.ViewIds.lytContainer);
            Intrinsics.checkExpressionValueIsNotNull(container, "this.lytContainer");
            Resources resources = getResources();
            Context viewContext = getContext();
            Intrinsics.checkExpressionValueIsNotNull(viewContext, "this.context");
            // The getDrawable overload that takes a Theme exists from API 21 on, which is why this
            // branch checks SDK_INT against 21.
            container.setBackground(resources.getDrawable(R.color.white, viewContext.getTheme()));
        }
        if (!this.editable) {
            // When the view is not editable the button takes no space at all.
            this.btnRight.setVisibility(View.GONE);
        }
        setup();
    }

    // looks views up by id once and keeps them for later calls
    public View findCachedView(int id)
    {
        // A missing id is stored as null, so get returns null again and the lookup repeats on each
        // later call.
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

    public final boolean getBorderBottom()
    {
        return this.borderBottom;
    }

    public final AppImageButton getBtnRight()
    {
        return this.btnRight;
    }

    public final boolean getEditable()
    {
        return this.editable;
    }

    public final AppImageView getIcLeftIcon()
    {
        return this.icLeftIcon;
    }

    public final PlaceInfo getLocation()
    {
        return this.location;
    }

    public final View.OnClickListener getOnEditClickListener()
    {
        return this.onEditClickListener;
    }

    public final View.OnClickListener getOnRemoveClickListener()
    {
        return this.onRemoveClickListener;
    }

    public final DropOffState getState()
    {
        return this.state;
    }

    public final AppTextView getTxtDropOff()
    {
        return this.txtDropOff;
    }

    /**
     * Changing borderBottom or editable after construction only stores the flag; the background
     * and the button visibility were applied once in the constructor.
     */
    public final void setBorderBottom(boolean borderBottom)
    {
        this.borderBottom = borderBottom;
    }

    public final void setBtnRight(AppImageButton btnRight)
    {
        Intrinsics.checkParameterIsNotNull(btnRight, "<set-?>");
        this.btnRight = btnRight;
    }

    public final void setEditable(boolean editable)
    {
        this.editable = editable;
    }

    public final void setIcLeftIcon(AppImageView icLeftIcon)
    {
        Intrinsics.checkParameterIsNotNull(icLeftIcon, "<set-?>");
        this.icLeftIcon = icLeftIcon;
    }

    public final void setLocation(PlaceInfo location)
    {
        // The field is stored before the text update, so it keeps the new value even if setText
        // throws; a null location sets null text.
        this.location = location;
        try
        {
            this.txtDropOff.setText(location != null ? location.getAddress() : null);
        }
        catch (Exception e)
        {
            FormatUtils.logException(e);
        }
    }

    public final void setOnEditClickListener(View.OnClickListener onEditClickListener)
    {
        this.onEditClickListener = onEditClickListener;
    }

    public final void setOnRemoveClickListener(View.OnClickListener onRemoveClickListener)
    {
        this.onRemoveClickListener = onRemoveClickListener;
    }

    public final void setState(DropOffState value)
    {
        Intrinsics.checkParameterIsNotNull(value, "value");
        // The state is stored before the try, so getState reports the new value even if the
        // resource updates fail and are only logged.
        this.state = value;
        try
        {
            // The initial state is TO_EDIT, but the icon and its word only change here. Until
            // setState is called, the button shows whatever the layout defines.
            if (this.state == DropOffView.DropOffState.CAN_REMOVE)
            {
                this.btnRight.setImageResource(R.drawable.ic_cancel_black_24dp);
                AppImageButton button = this.btnRight;
                int color = Color.parseColor("#CA272D");
                // CAN_REMOVE shows the cancel icon tinted red in SRC_IN mode.
                // Every other state shows the edit icon tinted black.
                button.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                ((AppTextView) findCachedView(R.id.txtDropOffControl)).setText(R.string.remove);
                return;
            }
            // Reached for TO_EDIT: the edit icon, a black tint with the default filter mode, and
            // the edit label.
            this.btnRight.setImageResource(R.drawable.ic_edit_destination);
            this.btnRight.setColorFilter(getResources().getColor(R.color.colorBlack));
            ((AppTextView) findCachedView(R.id.txtDropOffControl)).setText(R.string.edit);
            return;
        }
        catch (Exception e)
        {
            FormatUtils.logException(e);
        }
    }

    public final void setTxtDropOff(AppTextView txtDropOff)
    {
        Intrinsics.checkParameterIsNotNull(txtDropOff, "<set-?>");
        this.txtDropOff = txtDropOff;
    }

    public final void setup() {}

    /**
     * TO_EDIT is the constructor's starting state; CAN_REMOVE is the only value setState handles
     * with its own branch.
     */
    public static enum DropOffState
    {
        TO_EDIT,
        CAN_REMOVE;

        DropOffState() {}
    }
}

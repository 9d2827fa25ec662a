/*
 * Shows one route stop as an address row with a left icon. The constructor inflates the route item
 * layout, keeps the address text and icon views in fields, and reads the bottom border flag from
 * the same styleable set that DropOffView uses; when the flag is false, the container gets a white
 * background. setLocation records the place and writes its address into a text view found through
 * findCachedView, which remembers lookups by id in a map built on first use.
 */
package com.bribelia.app.custom_ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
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

public final class RouteItemView
extends LinearLayout
{
    private boolean borderBottom;
    private boolean editable;
    private AppImageView icLeftIcon;
    private PlaceInfo location;
    private AppTextView txtAddress;
    private HashMap<Integer, View> viewCache;

    public RouteItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.borderBottom = true;
        // editable stays true here: this constructor does not read it from the attributes, and
        // nothing in this class acts on it.
        this.editable = true;
        View.inflate(context, R.layout.layout_route_item, this);
        View view = findViewById(R.id.txtAddress);
        Intrinsics.checkExpressionValueIsNotNull(view, "this.findViewById(R.id.txtAddress)");
        this.txtAddress = ((AppTextView)view);
        view = findViewById(R.id.icLeftIcon);
        Intrinsics.checkExpressionValueIsNotNull(view, "this.findViewById(R.id.icLeftIcon)");
        this.icLeftIcon = ((AppImageView)view);
        try
        {
            // Only index 0, the bottom border flag, is read, and it defaults to true.
            TypedArray array = context.obtainStyledAttributes(attrs, AppIds.Styleable.DropOffView, 0, 0);
            this.borderBottom = array.getBoolean(0, true);
            array.recycle();
        }
        catch (Exception e)
        {
            // the default stays when the attribute cannot be read
        }
        // without a bottom border the container gets a plain white background
        if ((!this.borderBottom) && (Build.VERSION.SDK_INT >= 21))
        {
            LinearLayout container = (LinearLayout)findCachedView(AppIds.ViewIds.lytContainer);
            Intrinsics.checkExpressionValueIsNotNull(container, "this.lytContainer");
            Resources resources = getResources();
            Context viewContext = getContext();
            Intrinsics.checkExpressionValueIsNotNull(viewContext, "this.context");
            // The getDrawable overload that takes a Theme needs API 21, which the SDK check
            // guarantees.
            container.setBackground(resources.getDrawable(R.color.white, viewContext.getTheme()));
        }
        setup();
    }

    // looks views up by id once and keeps them for later calls
    public View findCachedView(int id)
    {
        // A null lookup result is stored as null, so the search repeats on each call.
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

    public final AppTextView getTxtAddress()
    {
        return this.txtAddress;
    }

    public final void setBorderBottom(boolean borderBottom)
    {
        // Only stores the flag; the container background was decided once in the constructor.
        this.borderBottom = borderBottom;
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
        // Stored before the try, so getLocation returns the new place even if the text update
        // fails and is logged.
        this.location = location;
        try
        {
            // The address goes to the view under the txtDropOff id through the cache, not through
            // the txtAddress field, so setTxtAddress does not change where it is written.
            AppTextView addressView = (AppTextView)findCachedView(AppIds.ViewIds.txtDropOff);
            Intrinsics.checkExpressionValueIsNotNull(addressView, "txtDropOff");
            addressView.setText(location != null ? location.getAddress() : null);
        }
        catch (Exception e)
        {
            FormatUtils.logException(e);
        }
    }

    public final void setTxtAddress(AppTextView txtAddress)
    {
        Intrinsics.checkParameterIsNotNull(txtAddress, "<set-?>");
        this.txtAddress = txtAddress;
    }

    public final void setup() {}
}

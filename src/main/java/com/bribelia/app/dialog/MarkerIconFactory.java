/*
 * Turns drawable resources into Google Maps marker icons. Each icon is scaled to a fixed height in
 * dp, and its width keeps the source image's aspect ratio. The driver icon loads through the
 * application instance, and the pickup and drop-off icons load through the caller's context. Every
 * call decodes and scales the bitmap again, with nothing cached.
 */
package com.bribelia.app.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.bribelia.app.BaseApplication;
import com.bribelia.app.ui.extensions.ViewExtensionsKt;
import com.pickup.app.passenger.R;

public final class MarkerIconFactory {
    public static final MarkerIconFactory INSTANCE = new MarkerIconFactory();

    private MarkerIconFactory() {
    }

    public final BitmapDescriptor createDriverIcon() {

        // The cast needs the resource to resolve to a BitmapDrawable. Any other drawable type
        // throws ClassCastException.
        Bitmap pickupBitMap = ((BitmapDrawable) ContextCompat.getDrawable(BaseApplication.Companion.getInstance(), R.drawable.img_driver_car)).getBitmap();
        int markerHeight = ViewExtensionsKt.dpToPx(42);
        // Despite its name, scaledHeight is the output width: width divided by height, times
        // markerHeight. If markerHeight is 126 px, a 100x50 bitmap gives 2.0 * 126 = 252 px wide.
        int scaledHeight = (int) ((float) pickupBitMap.getWidth() / (float) pickupBitMap.getHeight() * markerHeight);
        // Passing false to createScaledBitmap skips filtering, so scaling uses nearest-neighbour
        // sampling.
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(pickupBitMap, scaledHeight, markerHeight, false));
    }

    public final BitmapDescriptor createPickupIcon(Context context) {

        Bitmap pickupBitMap = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.img_pickup_marker)).getBitmap();
        // The pickup marker is 48 dp tall, while the driver and drop-off markers use 42 dp.
        int markerHeight = ViewExtensionsKt.dpToPx(48);
        int scaledHeight = (int) ((float) pickupBitMap.getWidth() / (float) pickupBitMap.getHeight() * markerHeight);
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(pickupBitMap, scaledHeight, markerHeight, false));
    }

    public final BitmapDescriptor createDropOffIcon(Context context) {

        Bitmap pickupBitMap = ((BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.img_drop_off)).getBitmap();
        int markerHeight = ViewExtensionsKt.dpToPx(42);
        int scaledHeight = (int) ((float) pickupBitMap.getWidth() / (float) pickupBitMap.getHeight() * markerHeight);
        return BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(pickupBitMap, scaledHeight, markerHeight, false));
    }
}

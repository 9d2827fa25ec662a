/*
 * Kotlin extension helpers used by activities, fragments and views: dp conversion, error dialogs,
 * the loading overlay, image loading and thin wrappers around logging and map utilities. The
 * dialog helpers share a per-activity or per-fragment flag so that only one error dialog is shown
 * at a time, and the flag is cleared when it is dismissed. setLoadingVisible blocks window touches
 * and hideLoading removes that block, so the two must be called in pairs. JvmName sets the class
 * name that Java callers see.
 */
@file:JvmName("ViewExtensionsKt")

package com.bribelia.app.ui.extensions

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView

import com.github.ybq.android.spinkit.SpinKitView
import com.bribelia.app.AppIds
import com.bribelia.app.model2.PlaceInfo
import com.google.android.gms.location.places.Place
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.bribelia.app.controller.base.BaseActivity
import com.bribelia.app.controller.base.BaseFragment
import com.bribelia.app.custom_ui.image.BlurHelper
import com.bribelia.app.di.GlideRequestUtils
import com.bribelia.app.config.Constants
import com.bribelia.app.dialog.DialogHelper
import com.pickup.app.passenger.R

/**
 * Scales by the system display density and truncates, for example 16 at density 2.75 gives 44.0,
 * which becomes 44.
 */
fun Int.dpToPx(): Int {
    return (this * Resources.getSystem().displayMetrics.density).toInt()
}


/**
 * Returns null when another dialog is already marked as showing or when building it fails; the
 * dismiss listener clears the flag again.
 */
fun BaseActivity.showUnexpectedErrorDialog(): Dialog? {
    var dialog: Dialog? = null
    try {
        val activity = this
        if (!activity.isDialogShowing()) {
            activity.setDialogShowing(true)
            dialog = DialogHelper.showErrorDialog(activity,
                activity.getString(R.string.unexpected_error),
                activity.getString(R.string.something_wrong), null, null)
            dialog.setOnDismissListener {
                activity.setDialogShowing(false)
            }
            // Hiding the loading overlay also clears the touch block, so the dialog can be tapped.
            activity.hideLoading()
        }
    } catch (e: Exception) {
        e.logException()
    }

    return dialog

}

fun Context.startActivityOf(clazz: Class<*>) {
    startActivity(Intent(this, clazz))
}


fun View.bounceAnimate() {
    val animation = AnimationUtils.loadAnimation(this.context, R.anim.bounce)
    val interpolator = ElasticInterpolator(0.2, 20.0)
    animation.interpolator = interpolator
    this.startAnimation(animation)

}

/**
 * The view's context must be an AppCompatActivity, or the cast throws; the back-stack entry lets
 * Back undo the replacement.
 */
fun FrameLayout.replaceWithFragment(fragment: BaseFragment) {
    val activity = context as AppCompatActivity
    activity.supportFragmentManager
        .beginTransaction()
        .replace(id, fragment)
        .addToBackStack(fragment.javaClass.name)
        .commit()
}


fun ImageView.loadImageResource(imageResourceId: Int) {

    try {
        val context = this.context
        val imageViewToLoad = this;
        // The resource is decoded at full size and then blurred; any failure is logged and the
        // previous image stays in place.
        var imageBitmap = BitmapFactory.decodeResource(this.resources, imageResourceId)
        imageBitmap = BlurHelper.blurBitmap(context, imageBitmap)
        imageViewToLoad.setImageBitmap(imageBitmap)
    } catch (e: Exception) {
        e.logException()

    }

}
fun ImageView.loadImageUrl(urlString: String) {
    // For example " img/a b.png" becomes "img/a%20b.png", which has no "//" and is therefore
    // loaded from BASE_URL plus that path.
    val url = urlString.trim().replace(" ", "%20")
    val context = this.context
    val mIconImageView = this;


    try {
        if (url.contains("//")) {
            GlideRequestUtils.with(context).load(url)
                .fitCenter()
                .placeholder(R.drawable.ic_account_circle_white_24dp)
                .into(mIconImageView)
        } else {
            GlideRequestUtils.with(context)
                .load(Constants.BASE_URL + url)
                .fitCenter()
                .placeholder(R.drawable.ic_account_circle_white_24dp)
                .into(mIconImageView)
        }
    } catch (e: Exception) {
        // The fallback loads the trimmed URL without the base prefix and without fitCenter.
        GlideRequestUtils.with(context)
            .load(url)
            .placeholder(R.drawable.ic_account_circle_white_24dp)
            .into(mIconImageView)
    }

}
fun BaseActivity.startActivityFrom(clazz: Class<*>) {
    startActivity(Intent(this, clazz))
}

fun BaseActivity.showMessageDialog(msg: String) {
    try {
        if (!this.isDialogShowing()) {
            this.setDialogShowing(true)
            DialogHelper.showErrorDialog(this, "", msg, null, null).setOnDismissListener {
                this.setDialogShowing(false)
            }
            this.hideLoading()
        }
    } catch (e: Exception) {
        e.logException()
    }
}



/**
 * Passing false changes nothing; only hideLoading hides the overlay and restores touches.
 */
fun BaseActivity.setLoadingVisible(visible: Boolean = true) {
    try {
        if (visible) {
            val v = findViewById<View>(R.id.loading)
            v.visibility = View.VISIBLE
        }

        val window = window

        // block touches while loading
        if (visible) window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    } catch (e: Exception) {
        e.logException()
    }

}


/**
 * Uses the fragment's ready flag the same way the activity uses its dialog flag; a detached
 * fragment makes context!! throw, and that error is logged.
 */
fun BaseFragment.showFragmentError() {
    try {
        if (!isReady()) {
            this.setReady(true)
            DialogHelper.showErrorDialog(
                context!!,
                getString(R.string.unexpected_error),
                getString(R.string.something_wrong),
                null,
                null
            ).setOnDismissListener {
                this.setReady(false)
            }
        }
    } catch (e: Exception) {
        e.logException()
    }
}


/**
 * Loads the string unchanged, with no trimming or base URL, and shows a cloud-off placeholder
 * while loading.
 */
fun ImageView.loadOfflineImage(urlString: String) {

    GlideRequestUtils.with(this.context)
        .load(urlString)
        .placeholder(R.drawable.ic_cloud_off)
        .into(this)
}



fun BaseActivity.hideLoading() {
    try {
        val v = this.findViewById<SpinKitView>(AppIds.ViewIds.loading)
        // INVISIBLE keeps the spinner's layout space, so the views around it do not shift.
        v.visibility = View.INVISIBLE


        val window = window
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    } catch (e: Exception) {
        e.logException()
    }
}

fun Exception.logException() = FormatUtils.logException(this)

/**
 * The extension and this top-level function would compile to the same static JVM signature, so
 * this one gets a different JVM name.
 */
@JvmName("logExceptionOf")
fun logException(e: Exception) = FormatUtils.logException(e)

fun Exception.logError(className: String, functionName: String) = FormatUtils.logError(this, className, functionName)

/**
 * Renamed for the same reason, because it clashes with the logError extension.
 */
@JvmName("logErrorOf")
fun logError(e: Exception, className: String, functionName: String) = FormatUtils.logError(e, className, functionName)

fun GoogleMap.focusCurrentLocation(context: Context, setMarker: Boolean = false, zoom: Float = 16f) =
    MapUtils.focusCurrentLocation(this, context, setMarker, zoom)

fun GoogleMap.moveToLocation(latLng: LatLng, zoom: Float = 16f, orientation: Float = 0f) =
    MapUtils.moveToLocation(this, latLng, zoom, orientation)

fun GoogleMap.animateMarker(marker: Marker, toPosition: LatLng) = MapUtils.animateMarker(this, marker, toPosition)

fun String.parseLatLng(): LatLng? = MapUtils.parseLatLng(this)

fun LatLng.toLatLngString(): String = MapUtils.toLatLngString(this)

/**
 * A null Place gives null without calling MapUtils.
 */
fun Place?.toPlaceInfo(): PlaceInfo? = this?.let { MapUtils.toLocation(it) }

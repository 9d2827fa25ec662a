/*
 * Receives the system broadcast sent when location providers change and passes it on as a single
 * callback. The listener gets no on/off value and has to read the provider state itself. Only one
 * listener is held, and setListener(null) detaches it.
 */
package com.bribelia.app.service.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.LocationManager

/** Tells its listener whenever the location providers are switched on or off. */
class GPSReceiver : BroadcastReceiver() {
    interface GpsListener {
        fun onGpsStateChange()
    }

    private var listener: GpsListener? = null

    fun setListener(listener: GpsListener?) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Every other action is ignored. Nothing is delivered while no listener is set.
        if (intent.action == LocationManager.PROVIDERS_CHANGED_ACTION) listener?.onGpsStateChange()
    }
}

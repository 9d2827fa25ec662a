/*
 * Turns each connectivity broadcast into one of two listener callbacks. The broadcast's contents
 * are never read: the online state comes from ConnectivityHelper.isConnected() each time. Only one
 * listener is held at a time.
 */
package com.bribelia.app.service.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bribelia.app.dialog.ConnectivityHelper

/** Tells its listener whether the device is online after each connectivity change. */
class NetworkConnectionReceiver : BroadcastReceiver() {
    interface NetworkListener {
        /**
         * Both callbacks have empty default bodies, so a listener can override just the one it
         * cares about.
         */
        fun onInternetConnected() {}
        fun onInternetDisconnected() {}
    }

    private var listener: NetworkListener? = null

    fun setListener(listener: NetworkListener?) {
        this.listener = listener
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The state is checked again on every broadcast. Two broadcasts in a row while online give
        // onInternetConnected twice; nothing removes repeats.
        if (ConnectivityHelper.isConnected()) listener?.onInternetConnected() else listener?.onInternetDisconnected()
    }
}

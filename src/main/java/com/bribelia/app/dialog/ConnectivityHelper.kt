/*
 * Reports network state through the application's ConnectivityManager. A missing application
 * instance, a service of another type or no active network all give false.
 */
package com.bribelia.app.dialog

import android.content.Context
import android.net.ConnectivityManager
import com.bribelia.app.BaseApplication

object ConnectivityHelper {
    /** Whether the device has a connected network now. */
    @JvmStatic
    fun isConnected(): Boolean {
        val manager = BaseApplication.getInstance()?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}

/*
 * Holds the app-wide mutable state of the current client session in a singleton: order, history,
 * session, driver, chosen service, cancel reason, location, news and remote config.
 * getSessionDetailOnce registers a one-shot SessionDetailListener on the sessions reference; the
 * listener writes the result into currentSession and then reports through the callback. The
 * coordinate setters keep currentLatLng in step with the two coordinates.
 */
package com.bribelia.app.config

import android.location.Location
import android.text.TextUtils
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.bribelia.app.model.servicetype.ServiceType
import com.bribelia.app.config.remote.RemoteConfig
import com.bribelia.app.model3.Driver
import com.bribelia.app.model3.Session
import com.bribelia.app.model2.Order
import com.bribelia.app.cancel.CancelReason
import com.bribelia.app.driver.OrderHistory
import com.bribelia.app.news.model.News as NewsItem
import com.bribelia.app.ui.extensions.logException

object SessionState {
    /**
     * Calls completion with true after currentSession is replaced, and with false when
     * deserialization fails or the read is cancelled; the second argument is always null.
     */
    class SessionDetailListener(private val completion: ((Boolean, Any?) -> Unit)?) : ValueEventListener {
        override fun onDataChange(snapshot: DataSnapshot) {
            // A snapshot whose value is null is ignored, so completion is never called in
            // that case.
            snapshot.value?.let {
                try {
                    currentSession = snapshot.getValue(Session::class.java)
                    completion?.let { it(true, null) }
                } catch (ex: Exception) {
                    completion?.let { it(false, null) }
                    logException(ex)
                }
            }
        }

        override fun onCancelled(error: DatabaseError) {
            completion?.let { it(false, null) }
        }
    }

    // Current order
    var currentOrder: Order? = null
        get() {
            // Creates an empty Order on first read, so the getter never returns null, even after
            // null is assigned.
            if (field == null) {
                field = Order()
            }
            return field
        }

    // Order history
    var currentOrderHistory: OrderHistory? = null

    var currentDriverDetail: Driver? = null

    // Current client session
    var currentSession: Session? = null
    var sessionId: String? = null

    // Current session status
    var currentSessionStatus: Constants.SessionState? = null

    // Service options
    var chosenService: ServiceType? = null
    var cancelReason: CancelReason? = null

    // Client location
    var currentLat: Double? = null
        set(value) {
            field = value
            // The pair string is built only once both coordinates are set; for example, lat 1.5
            // with a stored lng of 2.0 gives "1.5,2.0".
            if (currentLng != null) {
                isLocationKnown = true
                currentLatLng = "$field,$currentLng"
            }
        }
    var currentLng: Double? = null
        set(value) {
            field = value
            if (currentLat != null) {
                isLocationKnown = true
                currentLatLng = "$currentLat,$field"
            }
        }
    var currentLatLng: String? = null

    // Reading always derives the value from the coordinates; the stored flag is only written
    var isLocationKnown = false
        get() = currentLat != null && currentLng != null
    var isLocationPermissionGranted = true
    var isGPSEnabled = false

    var currentNews: NewsItem? = null

    var currentRemoteConfig: RemoteConfig? = null

    /**
     * An empty sessionId registers nothing and never calls completion; errors thrown while
     * registering are logged, not rethrown.
     */
    fun getSessionDetailOnce(sessionId: String, completion: ((Boolean, Any?) -> Unit)? = null) {
        try {
            if (!TextUtils.isEmpty(sessionId)) {
                SessionDetailListener(completion).run {
                    Constants.FirebaseRefs.SESSIONS_REF.child(sessionId).addListenerForSingleValueEvent(this)
                }
            }
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    fun isLocationChanged(location: Location?): Boolean {
        // True when either coordinate differs from the stored one; a null location counts as
        // unchanged only while both stored coordinates are also null.
        return !(location?.latitude == SessionState.currentLat && location?.longitude == SessionState.currentLng)
    }
}

/*
 * Shows a trip in progress. It lays out the driver from the shared SessionState, then listens to
 * the session's realtime record to update the status text. Once the map is ready, it draws the
 * route and follows the driver's record to move a marker. Both realtime listeners are kept in
 * fields so that stopFollowing can remove them on completion, cancellation or destroy. A
 * cancellation arrives through the same session listener whether the backend or this screen's
 * cancel button caused it. It shows a warning whose dismissal finishes the activity.
 */
package com.bribelia.app.controller.activity

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bribelia.app.cancel.CancelReason
import com.bribelia.app.config.Constants
import com.bribelia.app.config.SessionState
import com.bribelia.app.controller.base.BaseActivity
import com.bribelia.app.custom_ui.listener.DialogListener
import com.bribelia.app.dialog.DialogHelper
import com.bribelia.app.dialog.MarkerIconFactory
import com.bribelia.app.directions.model.DirectionResponse
import com.bribelia.app.driver2.DriverFirebase
import com.bribelia.app.model3.Session
import com.bribelia.app.response.DriverListResponse
import com.bribelia.app.response.ResponseCallback
import com.bribelia.app.response.SessionResponse
import com.bribelia.app.service.api.ApiService
import com.bribelia.app.service.api.MapsApiService
import com.bribelia.app.ui.extensions.animateMarker
import com.bribelia.app.ui.extensions.dpToPx
import com.bribelia.app.ui.extensions.loadImageUrl
import com.bribelia.app.ui.extensions.logException
import com.bribelia.app.ui.extensions.showUnexpectedErrorDialog
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.pickup.app.passenger.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The trip: the driver who took the order, the route on the map and the driver's position, until
 * the session completes (booking detail) or is cancelled (a message).
 */
class DirectionActivity : BaseActivity(), OnMapReadyCallback {
    /**
     * Set through DirectionActivityInjector before use. routeService fetches the route;
     * locationService fetches the cancel reasons and makes the cancel call.
     */
    lateinit var routeService: MapsApiService
    lateinit var locationService: ApiService
    /**
     * Null until onMapReady, so calls written as map?. do nothing before then.
     */
    private var map: GoogleMap? = null
    /**
     * Created on the driver's first position, then moved by animation on later ones.
     */
    private var driverMarker: Marker? = null
    /**
     * Both listeners are kept so that stopFollowing can detach the same objects it attached.
     */
    private var sessionListener: ValueEventListener? = null
    private var driverListener: ValueEventListener? = null
    /**
     * Kept so that a cancellation seen on the session can close a reason dialog that is still
     * open.
     */
    private var cancelDialog: Dialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        setLocationEnabled(false)
        super.onCreate(savedInstanceState)
        // If one step throws, the later steps are skipped and the exception is logged.
        try {
            setContentView(R.layout.activity_direction)
            setupBackButton()
            setupListeners()
            setupViews()
            loadData()
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    /** The driver's name, photo, plate and colour. */
    override fun setupViews() {
        try {
            // Prefers the driver stored at acceptance and falls back to the session's driver. With
            // neither, the name is empty and the placeholder photo shows.
            val driver = SessionState.currentDriverDetail ?: SessionState.currentSession?.driver
            findViewById<TextView>(R.id.txtDriverName).text = driver?.name
            // Joins only the parts present: both give "plate, colour", and one gives that part
            // alone without a comma.
            findViewById<TextView>(R.id.txtDriverCar).text = listOfNotNull(driver?.plateNo, driver?.taxiColor).joinToString(", ")
            findViewById<ImageView>(R.id.imgDriver).loadImageUrl(driver?.photo ?: Constants.IMAGE_PLACEHOLDER)
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    override fun setupToolbar() {}

    override fun setupListeners() {
        try {
            findViewById<View>(R.id.btnCall).setOnClickListener { chooseCall() }
            findViewById<View>(R.id.btnCancel).setOnClickListener { askCancelReason() }
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    override fun loadData() {
        try {
            (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
            // Without a session id, no listener is attached and the status text never changes.
            val sessionId = SessionState.sessionId ?: return
            sessionListener = object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    try {
                        // A Firebase value listener fires once with the current record and again
                        // on each change, so follow also sees the status at entry. A missing
                        // record is ignored.
                        snapshot.getValue(Session::class.java)?.let { follow(it) }
                    } catch (ex: Exception) {
                        logException(ex)
                    }
                }

                // Database errors are ignored, and the screen stays as it was.
                override fun onCancelled(error: DatabaseError) {}
            }
            Constants.FirebaseRefs.SESSIONS_REF.child(sessionId).addValueEventListener(sessionListener!!)
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        try {
            map = googleMap
            drawRoute()
            followDriver()
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    /** The route from the pickup through the drop-offs, and the camera on its bounds. */
    private fun drawRoute() {
        // Reads the session stored before this screen opened. If it or the pickup is missing, no
        // route is drawn, and onMapReady does not try again.
        val route = SessionState.currentSession?.route ?: return
        val pickup = route.pickup?.latlng ?: return
        // Drop-offs without coordinates are skipped. With drop-offs A, B, C, the destination is C
        // and the waypoints are "A|B". With only A, the destination is A and the waypoints are
        // null. With none, the route ends at the pickup.
        val dropOffs = route.dropoffs?.mapNotNull { it.latlng } ?: emptyList()
        val destination = dropOffs.lastOrNull() ?: pickup
        val waypoints = dropOffs.dropLast(1).joinToString("|").ifEmpty { null }
        routeService.getDirections(pickup, destination, waypoints).enqueue(object : Callback<DirectionResponse> {
            // A failed request leaves the map without a route.
            override fun onFailure(call: Call<DirectionResponse>, t: Throwable) {}

            override fun onResponse(call: Call<DirectionResponse>, response: Response<DirectionResponse>) {
                try {
                    // Only the first route returned is drawn.
                    val best = response.body()?.routes?.firstOrNull() ?: return
                    best.overviewPolyline?.points?.let {
                        map?.addPolyline(PolylineOptions().addAll(decodePolyline(it)).width(8f))
                    }
                    best.bounds?.toLatLngBounds()?.let {
                        // The camera fits the route's bounds with 48 dp of padding, converted to
                        // pixels.
                        map?.animateCamera(CameraUpdateFactory.newLatLngBounds(it, 48.dpToPx()))
                    }
                } catch (ex: Exception) {
                    logException(ex)
                }
            }
        })
    }

    /** Moves the driver's marker whenever the driver's record changes. */
    private fun followDriver() {
        // Without a driver id, no listener is attached and no marker appears.
        val driverId = SessionState.currentDriverDetail?.driverId ?: return
        driverListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                try {
                    val driver = snapshot.getValue(DriverFirebase::class.java) ?: return
                    // A record missing either coordinate is skipped, and the marker stays where it
                    // was.
                    val lat = driver.latitude ?: return
                    val lng = driver.longtitude ?: return
                    val position = LatLng(lat, lng)
                    val marker = driverMarker
                    // The map is set before followDriver runs, so the first position adds the
                    // marker with the driver's name and icon.
                    if (marker == null) {
                        driverMarker = map?.addMarker(MarkerOptions().position(position)
                                .title(SessionState.currentDriverDetail?.name).icon(MarkerIconFactory.INSTANCE.createDriverIcon()))
                    } else {
                        map?.animateMarker(marker, position)
                    }
                } catch (ex: Exception) {
                    logException(ex)
                }
            }

            override fun onCancelled(error: DatabaseError) {}
        }
        Constants.FirebaseRefs.DRIVERS_REF.child(driverId).addValueEventListener(driverListener!!)
    }

    private fun follow(session: Session) {
        // Writes the latest record and its status into the shared SessionState, keeping it in step
        // with the database.
        SessionState.currentSession = session
        // An unknown or missing status maps to null and falls to the empty branch, leaving the
        // text unchanged.
        val status = Constants.SessionState.of(session.status)
        SessionState.currentSessionStatus = status
        val text = findViewById<TextView>(R.id.txtStatus)
        when (status) {
            Constants.SessionState.ACCEPTED -> text.setText(R.string.driver_on_the_way)
            Constants.SessionState.ARRIVED -> text.setText(R.string.driver_arrived)
            Constants.SessionState.ON_TRIP -> text.setText(R.string.on_your_ride)
            Constants.SessionState.COMPLETED -> {
                // The listeners are removed before leaving, so no later update reaches a finishing
                // activity or opens the detail screen twice.
                stopFollowing()
                startActivity(Intent(this, BookingDetailActivity::class.java).putExtra("isFromDirection", true))
                finish()
            }
            Constants.SessionState.CANCELLED -> {
                stopFollowing()
                // A reason dialog may still be open when the cancellation arrives. The warning's
                // dismissal then finishes the screen.
                cancelDialog?.dismiss()
                DialogHelper.showWarningDialog(this, getString(R.string.cancelled), getString(R.string.trip_cancelled), null, null)
                        .setOnDismissListener { finish() }
            }
            else -> {}
        }
    }

    /**
     * Removal looks up the refs from the current shared ids, so they must still be the ids used
     * when attaching. The fields are then cleared, so a second call does nothing.
     */
    private fun stopFollowing() {
        val sessionId = SessionState.sessionId
        if (sessionId != null) sessionListener?.let { Constants.FirebaseRefs.SESSIONS_REF.child(sessionId).removeEventListener(it) }
        val driverId = SessionState.currentDriverDetail?.driverId
        if (driverId != null) driverListener?.let { Constants.FirebaseRefs.DRIVERS_REF.child(driverId).removeEventListener(it) }
        sessionListener = null
        driverListener = null
    }

    /** Online calls the driver's QuickBlox user; phone dials the driver's number. */
    private fun chooseCall() {
        // Without stored driver detail, the call button does nothing.
        val driver = SessionState.currentDriverDetail ?: return
        DialogHelper.showCallChoiceDialog(this, object : DialogListener {
            // This dialog's shown callback carries the online choice: the driver's qbid goes to
            // CallActivity as the number extra, with state 1. A null qbid just closes the dialog.
            override fun onDialogShown(dialog: Dialog) {
                try {
                    dialog.dismiss()
                    val qbid = driver.qbid ?: return
                    startActivity(Intent(this@DirectionActivity, CallActivity::class.java).putExtra("state", 1).putExtra("number", qbid))
                } catch (ex: Exception) {
                    logException(ex)
                }
            }

            override fun onDialogDismissed(dialog: Dialog) {
                try {
                    dialog.dismiss()
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + driver.phone)))
                } catch (ex: Exception) {
                    logException(ex)
                }
            }
        })
    }

    private fun askCancelReason() {
        // Reasons are fetched on every tap. A response without a body shows nothing.
        locationService.getCancelReasons().enqueue(object : Callback<DriverListResponse> {
            override fun onFailure(call: Call<DriverListResponse>, t: Throwable) {
                showUnexpectedErrorDialog()
            }

            override fun onResponse(call: Call<DriverListResponse>, response: Response<DriverListResponse>) {
                try {
                    val reasons = response.body()?.result ?: return
                    cancelDialog = DialogHelper.showCancelReasonDialog(reasons, this@DirectionActivity, null, null, object : ResponseCallback {
                        override fun onComplete(success: Boolean, data: Any?) {
                            try {
                                // Only a CancelReason result starts the cancel; any other result
                                // is ignored.
                                if (data is CancelReason) cancelTrip(data)
                            } catch (ex: Exception) {
                                logException(ex)
                            }
                        }
                    })
                } catch (ex: Exception) {
                    logException(ex)
                }
            }
        })
    }

    /** The backend marks the session cancelled; following the session then ends the trip. */
    private fun cancelTrip(reason: CancelReason) {
        val sessionId = SessionState.sessionId ?: return
        // A reason without an id is sent as 0. Success does nothing here: the session listener
        // sees the cancelled status and ends the screen.
        locationService.cancelOrder(sessionId, reason.id ?: 0).enqueue(object : Callback<SessionResponse> {
            override fun onFailure(call: Call<SessionResponse>, t: Throwable) {
                showUnexpectedErrorDialog()
            }

            override fun onResponse(call: Call<SessionResponse>, response: Response<SessionResponse>) {
                // A false success and a missing body both show the error dialog.
                if (response.body()?.success != true) showUnexpectedErrorDialog()
            }
        })
    }

    override fun onDestroy() {
        try {
            // Completion and cancellation have already stopped following, and the cleared fields
            // make this call do nothing in that case.
            stopFollowing()
        } catch (ex: Exception) {
            logException(ex)
        }
        super.onDestroy()
    }

    /** The points of a polyline in the maps web API's encoded format. */
    private fun decodePolyline(encoded: String): List<LatLng> {
        val points = ArrayList<LatLng>()
        // Each coordinate is a delta from the previous point, so lat and lng accumulate across the
        // whole string, in units of 1e-5 degrees.
        var index = 0
        var lat = 0
        var lng = 0
        while (index < encoded.length) {
            // Every point reads latitude, then longitude. A string that ends part way throws from
            // the indexing; the onResponse try block catches it, so no route is drawn.
            for (axis in 0..1) {
                var result = 0
                var shift = 0
                var b: Int
                do {
                    // Each character minus 63 is a six-bit chunk. The low five bits carry data,
                    // least significant chunk first, and 0x20 marks that another chunk follows.
                    b = encoded[index++].code - 63
                    result = result or ((b and 0x1f) shl shift)
                    shift += 5
                } while (b >= 0x20)
                // The lowest bit is the sign: odd values are negative, stored as the inverse of
                // the rest. For "A@": 'A' is 65, giving chunk 2 and delta 1. '@' is 64, giving
                // chunk 1, which is odd, so delta -1. The result is one point, (0.00001,
                // -0.00001).
                val delta = if (result and 1 != 0) (result shr 1).inv() else result shr 1
                if (axis == 0) lat += delta else lng += delta
            }
            points.add(LatLng(lat / 1e5, lng / 1e5))
        }
        return points
    }
}

/*
 * Runs the search for a driver. loadData measures the order's legs with the distance matrix, then
 * sendOrder posts the order and stores the returned session id in the shared SessionState.
 * waitForDriver then listens to that session's realtime record until its status is accepted.
 * Acceptance stores the session's driver, removes the listener and opens DirectionActivity, which
 * reads those same shared fields. The cancel button fetches reasons and shows DialogHelper's
 * reason dialog. On a choice, the order is cancelled on the backend before close clears the
 * session and pops the back stack.
 */
package com.bribelia.app.controller.driversearch

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bribelia.app.cancel.CancelReason
import com.bribelia.app.config.Constants
import com.bribelia.app.config.SessionState
import com.bribelia.app.controller.activity.DirectionActivity
import com.bribelia.app.controller.base.BaseFragment
import com.bribelia.app.dialog.DialogHelper
import com.bribelia.app.distance.matrix.DistanceMatrixResponse
import com.bribelia.app.model2.Order
import com.bribelia.app.model3.Session
import com.bribelia.app.response.DriverListResponse
import com.bribelia.app.response.ResponseCallback
import com.bribelia.app.response.SessionResponse
import com.bribelia.app.service.api.ApiService
import com.bribelia.app.service.api.MapsApiService
import com.bribelia.app.ui.extensions.logException
import com.bribelia.app.ui.extensions.showFragmentError
import com.google.android.gms.maps.GoogleMap
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.pickup.app.passenger.R
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Measures the current order with the maps web API, sends it to the backend and waits on its
 * session until a driver takes it, then opens the trip. Cancel asks for a reason first.
 */
class DriverSearchFragment : BaseFragment() {
    /**
     * Despite its name, this is the maps service. Like service, it must be set before
     * onViewCreated reaches loadData, or reading it throws.
     */
    lateinit var listener: MapsApiService
    lateinit var service: ApiService
    private var map: GoogleMap? = null
    private var sessionListener: ValueEventListener? = null
    private var cancelDialog: Dialog? = null

    fun setMap(map: GoogleMap?) {
        this.map = map
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_driver_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs the hooks in order: bindData, then setupListeners, then loadData; setupViews is
        // left out.
        bindData()
        setupListeners()
        loadData()
    }

    override fun bindData() {}

    override fun setupViews() {}

    override fun setupListeners() {
        try {
            view?.findViewById<View>(R.id.btnCancel)?.setOnClickListener { askCancelReason() }
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    /** The order's distance and duration are the sums of its legs, pickup to each drop-off in turn. */
    override fun loadData() {
        try {
            // Without a current order, nothing is measured or sent.
            val order = SessionState.currentOrder ?: return
            // A reason chosen for an earlier order is not this order's.
            SessionState.cancelReason = null
            // The stops are the pickup, then each drop-off, skipping missing coordinates. With
            // pickup P and drop-offs A, B, the origins are "P|A" and the destinations "A|B",
            // asking for the legs P to A and A to B.
            val stops = listOfNotNull(order.pickup?.latlon) + (order.dropoffs?.mapNotNull { it.latlon } ?: emptyList())
            // With fewer than two stops there is no leg to measure, so the order goes out with its
            // distance and duration untouched.
            if (stops.size < 2) {
                sendOrder(order)
                return
            }
            listener.getDistanceMatrix(stops.dropLast(1).joinToString("|"), stops.drop(1).joinToString("|"))
                    .enqueue(object : Callback<DistanceMatrixResponse> {
                        override fun onFailure(call: Call<DistanceMatrixResponse>, t: Throwable) {
                            // Callbacks can arrive after the fragment is detached, so errors are
                            // shown only while it is added.
                            if (isAdded) showFragmentError()
                        }

                        override fun onResponse(call: Call<DistanceMatrixResponse>, response: Response<DistanceMatrixResponse>) {
                            try {
                                val rows = response.body()?.rows
                                // The matrix must have a row for each leg; with fewer rows, the
                                // code stops here and the order is not sent.
                                if (rows == null || rows.size < stops.size - 1) {
                                    if (isAdded) showFragmentError()
                                    return
                                }
                                // Leg i is at row i, column i, because origin i pairs with
                                // destination i; a missing element counts as 0.
                                val legs = rows.mapIndexed { i, row -> row.elements?.getOrNull(i) }
                                // With legs of 1200 and 800, the order distance is 2000.0, in the
                                // units the API returns.
                                order.distance = legs.sumOf { it?.distance?.value ?: 0 }.toDouble()
                                order.duration = legs.sumOf { it?.duration?.value ?: 0 }
                                sendOrder(order)
                            } catch (ex: Exception) {
                                logException(ex)
                            }
                        }
                    })
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    private fun sendOrder(order: Order) {
        // The order is serialized with toJsonString and posted as an application/json body.
        service.createOrder(RequestBody.create(MediaType.parse("application/json"), order.toJsonString()))
                .enqueue(object : Callback<SessionResponse> {
                    override fun onFailure(call: Call<SessionResponse>, t: Throwable) {
                        if (isAdded) showFragmentError()
                    }

                    override fun onResponse(call: Call<SessionResponse>, response: Response<SessionResponse>) {
                        try {
                            // The result is the new session id. A missing body or result shows the
                            // error, and no listener is attached.
                            val sessionId = response.body()?.result
                            if (sessionId == null) {
                                if (isAdded) showFragmentError()
                                return
                            }
                            // Stored before listening so that stopWaiting and cancelOrder can find
                            // the session.
                            SessionState.sessionId = sessionId
                            waitForDriver(sessionId)
                        } catch (ex: Exception) {
                            logException(ex)
                        }
                    }
                })
    }

    private fun waitForDriver(sessionId: String) {
        sessionListener = object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                try {
                    // The listener also fires at once with the current record, and every update is
                    // copied into SessionState.
                    val session = snapshot.getValue(Session::class.java) ?: return
                    SessionState.currentSession = session
                    SessionState.currentSessionStatus = Constants.SessionState.of(session.status)
                    // Other statuses only update the shared state, and the wait goes on.
                    if (SessionState.currentSessionStatus == Constants.SessionState.ACCEPTED) {
                        SessionState.currentDriverDetail = session.driver
                        // Detaching before opening the trip keeps a later update from starting
                        // DirectionActivity again.
                        stopWaiting()
                        // With no context the fragment is detached: the listener is already gone,
                        // and nothing opens.
                        context?.let { startActivity(Intent(it, DirectionActivity::class.java)) }
                    }
                } catch (ex: Exception) {
                    logException(ex)
                }
            }

            override fun onCancelled(error: DatabaseError) {
                // A cancelled listener gets no further updates, so the search ends with an error.
                if (isAdded) showFragmentError()
            }
        }
        Constants.FirebaseRefs.SESSIONS_REF.child(sessionId).addValueEventListener(sessionListener!!)
    }

    private fun stopWaiting() {
        // Removal uses the shared session id, so it must run before that id is cleared. With no
        // id, nothing is removed.
        val sessionId = SessionState.sessionId ?: return
        sessionListener?.let { Constants.FirebaseRefs.SESSIONS_REF.child(sessionId).removeEventListener(it) }
        sessionListener = null
    }

    private fun askCancelReason() {
        service.getCancelReasons().enqueue(object : Callback<DriverListResponse> {
            override fun onFailure(call: Call<DriverListResponse>, t: Throwable) {
                if (isAdded) showFragmentError()
            }

            override fun onResponse(call: Call<DriverListResponse>, response: Response<DriverListResponse>) {
                try {
                    val reasons = response.body()?.result ?: return
                    // Without a context, no dialog is shown.
                    cancelDialog = DialogHelper.showCancelReasonDialog(reasons, context ?: return, null, null, object : ResponseCallback {
                        override fun onComplete(success: Boolean, data: Any?) {
                            try {
                                if (data is CancelReason) cancelOrder(data)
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

    /** Cancels the order on the backend with the reason and goes back to the pickup screen. */
    private fun cancelOrder(reason: CancelReason) {
        val sessionId = SessionState.sessionId
        // Before the backend has returned a session there is nothing to cancel remotely, so the
        // screen just closes.
        if (sessionId == null) {
            close()
            return
        }
        // A reason without an id is sent as 0.
        service.cancelOrder(sessionId, reason.id ?: 0).enqueue(object : Callback<SessionResponse> {
            override fun onFailure(call: Call<SessionResponse>, t: Throwable) {
                if (isAdded) showFragmentError()
            }

            override fun onResponse(call: Call<SessionResponse>, response: Response<SessionResponse>) {
                try {
                    // Only an explicit success closes the screen. A false result or a missing body
                    // shows the error, and the search continues.
                    if (response.body()?.success == true) close() else if (isAdded) showFragmentError()
                } catch (ex: Exception) {
                    logException(ex)
                }
            }
        })
    }

    private fun close() {
        cancelDialog?.dismiss()
        // stopWaiting runs before the id is cleared because it needs that id to find the
        // listener's ref.
        stopWaiting()
        SessionState.sessionId = null
        SessionState.currentSession = null
        // Popping the back stack removes this fragment. onDestroyView then calls stopWaiting
        // again, which finds no id and returns.
        activity?.supportFragmentManager?.popBackStack()
    }

    override fun onDestroyView() {
        try {
            // Detaches the session listener along with the view, so no update reaches a fragment
            // that has none.
            stopWaiting()
        } catch (ex: Exception) {
            logException(ex)
        }
        super.onDestroyView()
    }
}

/*
 * Runs the pickup screen of an order: the user drags the map under a fixed pin to set the pickup,
 * adds up to three drop-offs through the place picker, and sees free drivers offering the chosen
 * service near that pickup. When the camera stops, reverseGeocodeCenter writes the center's
 * address and coordinates into Global.currentOrder.pickup and calls refreshNearbyDrivers, which
 * passes at most ten drivers to refreshDriverMarkers; it draws them and attaches one listener per
 * driver to animate its marker. State is shared through Global.currentOrder, and dropOffViews,
 * dropOffMarkers and currentOrder.dropoffs are kept index-aligned. onMapReady must supply the map
 * before any pin or marker appears, and loadData must create pickerMarkerIcon before confirmPickup
 * uses it.
 */
package com.bribelia.app.controller.driversearch

import android.app.Activity
import android.content.Intent
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.transition.TransitionManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import com.google.android.gms.location.places.ui.PlacePicker
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.bribelia.app.dialog.ConnectivityHelper
import com.bribelia.app.dialog.DialogHelper
import com.bribelia.app.controller.activity.PickupActivity
import com.bribelia.app.controller.base.BaseFragment
import com.bribelia.app.custom_ui.widget.DropOffView
import com.bribelia.app.config.SessionState as Global
import com.bribelia.app.config.Constants as WebConfig
import com.bribelia.app.driver2.DriverFirebase
import com.bribelia.app.model2.PlaceInfo
import com.bribelia.app.response.ResponseCallback
import com.bribelia.app.dialog.MarkerIconFactory
import com.bribelia.app.ui.extensions.animateMarker
import com.bribelia.app.ui.extensions.focusCurrentLocation
import com.bribelia.app.ui.extensions.loadOfflineImage
import com.bribelia.app.ui.extensions.logError
import com.bribelia.app.ui.extensions.logException
import com.bribelia.app.ui.extensions.moveToLocation
import com.bribelia.app.ui.extensions.parseLatLng
import com.bribelia.app.ui.extensions.replaceWithFragment
import com.bribelia.app.ui.extensions.showFragmentError
import com.bribelia.app.ui.extensions.toLatLngString
import com.bribelia.app.ui.extensions.toPlaceInfo
import com.pickup.app.passenger.R
import kotlinx.android.synthetic.main.fragment_pickup.*

import java.io.IOException
import java.util.Timer
import java.util.TimerTask

/**
 * The fragment reads and writes order state held in Global.currentOrder, which outlives it;
 * resetState is what clears the drop-off part of that state between searches.
 */
@Suppress("LocalVariableName")
class PickupFragment : BaseFragment() {

    companion object {
    }

    /**
     * Decides in onActivityResult whether a picked place replaces drop-off dropOffIndex or is
     * appended; only launchDropOffPicker sets it to true.
     */
    private var isEditingDropOff: Boolean = false
    /**
     * Row position of the drop-off being edited or removed. Click handlers recompute it with
     * indexOf at each click, because positions shift after a removal.
     */
    private var dropOffIndex: Int = 0
    /**
     * The fixed marker that confirmPickup places at the pickup; showPickupPin removes it when the
     * draggable pin comes back.
     */
    private var pickupMarker: Marker? = null

    /**
     * Assigned only in onMapReady and null before that, so every map call uses ?. and does nothing
     * until the map arrives.
     */
    var map: GoogleMap? = null
        private set

    /**
     * Assigned in loadData, which onResume calls; if confirmPickup reads it before that, the
     * exception is caught and logged there.
     */
    private lateinit var pickerMarkerIcon: BitmapDescriptor

    /**
     * Periodic geocoding of the map center while no pickup exists; paused in onPause and recreated
     * by startAddressTimer.
     */
    private var addressTimer: Timer? = null

    /**
     * Both camera listeners are null while the pickup is confirmed and non-null in pin mode;
     * onMapReady checks them to decide whether to show the pin.
     */
    private var cameraMoveListener: GoogleMap.OnCameraMoveListener? = null
    private var cameraIdleListener: GoogleMap.OnCameraIdleListener? = null

    private var isPickupMode = true

    /**
     * Free drivers for the current service from the latest snapshot; listenForDrivers refills it
     * on every change.
     */
    val drivers = ArrayList<DriverFirebase>()
    /**
     * The drivers that get markers: the whole list when there are ten or fewer, otherwise the ten
     * closest.
     */
    private var nearbyDrivers = ArrayList<DriverFirebase>()
    private var driverListeners = ArrayList<ValueEventListener>()
    /** The key of the driver record each of driverListeners listens to, at the same index. */
    private var driverListenerKeys = ArrayList<String>()
    /**
     * Entry i is the marker of driver i in the last list passed to refreshDriverMarkers, and
     * per-driver listener i animates exactly that entry.
     */
    private var driverMarkers = ArrayList<Marker>()

    /**
     * Kept so a second listenForDrivers call can unregister the old listener before adding a new
     * one, and so onDetach can unregister it.
     */
    private var driverListener: ValueEventListener? = null

    /**
     * dropOffViews, dropOffMarkers and Global.currentOrder.dropoffs stay aligned by index: entry i
     * of each describes the same drop-off.
     */
    private var dropOffViews = ArrayList<DropOffView>()
    private var dropOffMarkers= ArrayList<Marker>()

    /**
     * When true, onResume clears the map and drop-offs. The picker launchers set it false, so
     * returning from the place picker keeps the order; the confirm button sets it true.
     */
    private var shouldReset = true

    /**
     * Mirrors the map's traffic layer so that each tap on btnTraffic flips it.
     */
    private var trafficEnabled = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pickup, container, false)
    }

    /**
     * Starts the free-driver listener and the address timer once the host activity exists. The
     * callback redraws nearby drivers around Global.currentLatLng after every snapshot.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        try {
            listenForDrivers(object: ResponseCallback {
                override fun onComplete(success: Boolean, response: Any?) {
                    if (success) {
                        // If currentLatLng is null, refreshNearbyDrivers uses Global.currentLat
                        // and currentLng, but only when it has more than ten drivers to rank.
                        refreshNearbyDrivers(Global.currentLatLng?.parseLatLng())
                    }
                }
            })
            // onResume also starts the timer; startAddressTimer cancels any earlier timer first,
            // so only one runs.
            startAddressTimer()
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    /**
     * bindData and setupListeners use the layout's views, so they run only once the view has been
     * inflated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindData()
        setupListeners()
    }

    /**
     * Both picker launchers use request code 222; isEditingDropOff tells an edit apart from an
     * addition. Any result other than RESULT_OK changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode) {
            // Place picker request
            222 -> {
                when(resultCode) {
                    Activity.RESULT_OK -> {
                        val place = PlacePicker.getPlace(context, data)
                        // A place that cannot be converted to PlaceInfo ends handling here,
                        // leaving the order unchanged.
                        val pi = place.toPlaceInfo() ?: return
                        // Locks the pickup before the drop-off is handled: it unregisters the
                        // camera listeners, so the camera move below does not geocode the new
                        // center and overwrite the pickup address.
                        confirmPickup()
                        if (isEditingDropOff) {
                            updateDropOff(dropOffIndex, pi)
                        } else {
                            addDropOff(pi)
                        }
                        if (context != null) {
                            // Zoom 13 is wider than the default focus, so pickup and drop-offs are
                            // more likely to fit on screen together.
                            map?.focusCurrentLocation(context!!, false, 13f)
                        }
                    }
                }
            }
        }
    }

    /**
     * Called with the map once it is ready. It shows the pin when either camera listener is null
     * or the order has no pickup; after confirmPickup nulls the listeners, a second call returns
     * the screen to pin mode.
     */
    fun onMapReady(map: GoogleMap?) {
        this.map = map
        if (cameraIdleListener == null || cameraMoveListener == null || Global.currentOrder?.pickup == null) {
            if (context != null) {
                showPickupPin()
                this.map?.focusCurrentLocation(context!!)
            }
        }
    }

    /**
     * Shows the chosen service's photo on btnServiceType, or the placeholder image when no service
     * or photo is set.
     */
    override fun bindData() {
        try {
            btnServiceType.loadOfflineImage(Global.chosenService?.photo ?: WebConfig.IMAGE_PLACEHOLDER)
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    override fun setupListeners() {
        try {
            btnBack.setOnClickListener {
                activity?.finish()
            }
            lytPickup.setOnClickListener {
                showPickupPin()
            }
            btnEditPickup.setOnClickListener {
                showPickupPin()
            }
            // The placeholder row, and its right button below, both open the picker for a new
            // drop-off.
            dropOffPlaceholder.findViewById<LinearLayout>(com.bribelia.app.R.id.lytContainer).setOnClickListener {
                launchPickupPicker()
            }
            dropOffPlaceholder.btnRight.setOnClickListener {
                launchPickupPicker()
            }
            // Recenters the camera on the user, then asks the host activity, cast as
            // PickupActivity, for fresh location updates.
            btnMyLocation.setOnClickListener {
                if (context != null) {
                    map?.focusCurrentLocation(context!!)
                }
                (activity as PickupActivity).requestLocationUpdates()
            }
            btnTraffic.setOnClickListener {
                try {
                    trafficEnabled = !trafficEnabled
                    map?.isTrafficEnabled = trafficEnabled
                } catch (ex: Exception) {
                    ex.logError(javaClass.name, "initListener->btnTraffic.setOnClickListener")
                }
            }
            // A pickup with no address cannot be confirmed: the handler restores pin mode and
            // geocodes the center, so the next tap can continue.
            btnConfirmOrder.setOnClickListener {
                Global.currentOrder?.pickup?.address ?: run {
                    showPickupPin()
                    reverseGeocodeCenter()
                    return@setOnClickListener
                }
                // Coming back from the driver search should clear the map and drop-offs in
                // onResume.
                shouldReset = true
                val driverSearch = DriverSearchFragment()
                // The driver search receives this same map instance rather than creating its own.
                driverSearch.setMap(map)
                activity?.findViewById<FrameLayout>(R.id.lytContent)?.replaceWithFragment(driverSearch)
            }
        } catch (ex: Exception) { logException(ex) }
    }

    /**
     * Runs on every onResume. The spinner stays visible until Global.isLocationKnown is true, and
     * the no-internet sheet is shown through the host activity.
     */
    override fun loadData() {
        try {
            loading.visibility = if (Global.isLocationKnown) View.GONE else View.VISIBLE
            if (!ConnectivityHelper.isConnected()) (activity as PickupActivity).showNoInternetSheet()
            // context!! throws when the fragment is detached; the catch logs it and
            // pickerMarkerIcon stays unassigned.
            pickerMarkerIcon = MarkerIconFactory.INSTANCE.createPickupIcon(context!!)
        } catch (ex: Exception) { logException(ex) }
    }

    override fun setupViews() {

    }

    /**
     * Opens the place picker to append a new drop-off; isEditingDropOff false sends the result to
     * addDropOff.
     */
    private fun launchPickupPicker() {
        loading.visibility =  View.VISIBLE
        isEditingDropOff = false
        // Keeps the current order when onResume runs after the picker closes.
        shouldReset = false
        val intent = PlacePicker.IntentBuilder().build(activity)
        startActivityForResult(intent, 222)
    }

    /**
     * Opens the place picker to replace drop-off index; onActivityResult passes the result to
     * updateDropOff with this index.
     */
    private fun launchDropOffPicker(index: Int) {
        loading.visibility =  View.VISIBLE
        isEditingDropOff = true
        dropOffIndex = index
        shouldReset = false
        val intent = PlacePicker.IntentBuilder().build(activity)
        startActivityForResult(intent, 222)
    }

    /**
     * Leaves pin mode: it hides the pin, detaches both camera listeners and places a fixed marker
     * at the stored pickup, if there is one.
     */
    private fun confirmPickup() {
        try {
            (activity as PickupActivity).requestLocationUpdates(false)
            isPickupMode = false
            imgPicker.visibility = View.GONE
            cameraIdleListener = null
            cameraMoveListener = null
            // Passing the now-null listeners to the map unregisters them, so camera moves stop
            // triggering geocoding.
            map?.setOnCameraIdleListener(cameraIdleListener)
            map?.setOnCameraMoveListener(cameraMoveListener)
            // Without stored pickup coordinates only the pin is hidden, and no marker is added.
            val latLng = Global.currentOrder?.pickup?.latlon?.parseLatLng()
            latLng?.let {
                // Removes the previous pickup marker so that repeated confirmations leave one
                // marker.
                pickupMarker?.remove()
                pickupMarker = map?.addMarker(MarkerOptions().position(Global.currentOrder?.pickup?.latlon?.parseLatLng()!!).icon(pickerMarkerIcon))
                map?.moveToLocation(it)
            }
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    /**
     * Replaces drop-off index in the row view, the order and the marker list. For example, editing
     * index 1 of three drop-offs changes the middle row's text, sets dropoffs[1] and swaps
     * dropOffMarkers[1].
     */
    private fun updateDropOff(index: Int, placeInfo: PlaceInfo) {
        try {
            val dropOffView = dropOffViews[index]
            dropOffView.location = placeInfo
            dropOffView.state = DropOffView.DropOffState.CAN_REMOVE
            try {
                var marker: Marker? = null
                // Throws if the order has no drop-off list; the inner catch logs it, and the row
                // update and click rebinding below still happen.
                Global.currentOrder?.dropoffs!!.set(index, placeInfo)
                if (context != null) {
                    dropOffMarkers[index].remove()
                    if (map != null) {
                        marker = map!!.addMarker(MarkerOptions().position(placeInfo.latlon?.parseLatLng()!!).title("Me").icon(MarkerIconFactory.INSTANCE.createDropOffIcon(context!!)))
                    }
                    if (marker != null) {
                        dropOffMarkers[index] = marker
                    }
                }
            } catch (ex: Exception) {
                logException(ex)
            }

            // Rebinds every row's handlers so each refers to the current list.
            bindDropOffClicks()
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    /**
     * Appends one drop-off to the order, the marker list and the row layout; a null place adds
     * nothing.
     */
    private fun addDropOff(placeInfo: PlaceInfo?) {
        try {
            val dropOffView = DropOffView(context!!, null)
            placeInfo?.let {
                dropOffView.location = it
                dropOffView.state = DropOffView.DropOffState.CAN_REMOVE
                try {
                    var marker: Marker? = null
                    // After resetState sets dropoffs to null, the first drop-off creates a new
                    // list here.
                    if (Global.currentOrder?.dropoffs == null) {
                        Global.currentOrder?.dropoffs = ArrayList<PlaceInfo>()
                    }
                    Global.currentOrder?.dropoffs?.add(it)
                    if (context != null) {
                        if (map != null) {
                            marker = map!!.addMarker(MarkerOptions().position(it.latlon?.parseLatLng()!!).title("Me").icon(MarkerIconFactory.INSTANCE.createDropOffIcon(context!!)))
                        }
                        if (marker != null) {
                            dropOffMarkers.add(marker)
                        }
                    }
                } catch (ex: Exception) {
                    logException(ex)
                }
                // The row is added even if the marker failed, so dropOffViews can then be longer
                // than dropOffMarkers.
                dropOffViews.add(dropOffView)
                lytDropOffList.addView(dropOffView)
                bindDropOffClicks()

                // At most three drop-offs can be added
                if (dropOffViews.size == 3) {
                    // The third drop-off hides the placeholder, leaving no control that opens the
                    // picker for a fourth.
                    dropOffPlaceholder.visibility = View.GONE
                }
            }
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    /**
     * Removes one drop-off from the rows, the order and the markers. The order and marker lists
     * are indexed by dropOffIndex, which the calling click handler has just set to the row's
     * current position.
     */
    private fun removeDropOffAt(dropOffView: DropOffView, index: Int) {
        dropOffViews.remove(dropOffView)
        lytDropOffList.removeView(dropOffView)
        Global.currentOrder?.dropoffs!!.removeAt(dropOffIndex)
        dropOffMarkers[dropOffIndex].remove()
        dropOffMarkers.removeAt(dropOffIndex)
        // Logs both sizes after removal; while the lists stay aligned they match the remaining row
        // count.
        DialogHelper.logClick(
                "After remove dropOff: Global.currentOrder?.dropoffs!!.size: ${Global.currentOrder?.dropoffs!!.size} \n" +
                        "dropOffMarkers.size: ${dropOffMarkers.size}")
        bindDropOffClicks()
        // Below three drop-offs the placeholder returns, so another drop-off can be added.
        if (dropOffViews.size < 3) {
            dropOffPlaceholder.visibility = View.VISIBLE
        }
    }

    /**
     * Runs after every add, update and remove, replacing each row's listeners. Handlers look up
     * the row's position with indexOf at click time, so removing row 0 of A, B, C makes B's
     * handler resolve to 0; the captured loop index is only logged.
     */
    private fun bindDropOffClicks() {
        dropOffViews.forEachIndexed { index, dropOffView ->
            try {
                dropOffView.btnRight.setOnClickListener {
                    // A row in CAN_REMOVE state removes itself through its right button; in any
                    // other state that button edits the row.
                    when(dropOffView.state) {
                        DropOffView.DropOffState.CAN_REMOVE -> {
                            try {
                                DialogHelper.logClick(
                                        "To remove dropOff: " +
                                                "Global.currentOrder?.dropoffs!!.size: ${Global.currentOrder?.dropoffs!!.size} \n" +
                                                "dropOffMarkers.size: ${dropOffMarkers.size} \n" +
                                                "index in loop:" + index + ", \n" + "currentDropOffIndex: " + dropOffIndex)
                                dropOffIndex = dropOffViews.indexOf(dropOffView)
                                removeDropOffAt(dropOffView, dropOffIndex)
                            } catch (ex: Exception) {
                                logException(ex)
                            }
                        }
                        else -> {
                            dropOffIndex = dropOffViews.indexOf(dropOffView)
                            launchDropOffPicker(dropOffIndex)
                        }
                    }
                }
                // Tapping the row body always opens the picker to edit that drop-off.
                dropOffView.findViewById<LinearLayout>(com.bribelia.app.R.id.lytContainer).setOnClickListener {
                    dropOffIndex = dropOffViews.indexOf(dropOffView)
                    launchDropOffPicker(dropOffIndex)
                }
            } catch (ex: Exception) { logException(ex) }
        }
    }

    /**
     * Listens to all driver records whose status equals "free". Firebase calls onDataChange once
     * with the current data and again on every change, and the callback gets the filtered list
     * each time.
     */
    private fun listenForDrivers(callback: ResponseCallback?) {
        try {
            val query = WebConfig.FirebaseRefs.DRIVERS_REF
                    .orderByChild("status")
                    .equalTo("free")
            // A view made again after the driver search listens once, not once more.
            driverListener?.let { query.removeEventListener(it) }
            // Created anew on each call so the callback it holds is the latest one.
            driverListener = object: ValueEventListener {
                override fun onCancelled(databaseError: DatabaseError) {
                    // Failure reaches the callback with the error, but the error view is only
                    // shown while the fragment is attached.
                    callback?.onComplete(false, databaseError)
                    if (isAdded) {
                        try {
                            loading.visibility = View.GONE
                            this@PickupFragment.showFragmentError()
                        } catch (ex: Exception) {
                            logException(ex)
                        }
                    }
                }

                override fun onDataChange(driverSnapshot: DataSnapshot) {
                    drivers.clear()
                    val children = driverSnapshot.children
                    children.forEach { snap ->
                        val driver = snap.getValue(DriverFirebase::class.java)
                        driver?.let {
                            // The record key is stored on the driver so refreshDriverMarkers can
                            // listen to that driver's own child record.
                            it.key = snap.key
                            // Only drivers offering the current order's service are collected.
                            // Every snapshot replaces drivers.
                            if (it.serviceId == Global.currentOrder?.serviceId) {
                                drivers.add(it)
                            }
                        }
                    }
                    // The layout views exist only while the fragment is attached, so the spinner
                    // is hidden only then.
                    if (isAdded) {
                        try {
                            loading.visibility = View.GONE
                            DialogHelper.logClick("a). Total Drivers:  ${drivers.size}")
                        } catch (ex: Exception) {
                            logException(ex)
                        }
                    }
                    // The callback runs whether or not the fragment is attached. It passes the
                    // whole list.
                    callback?.onComplete(true, drivers)
                }
            }
            query.addValueEventListener(driverListener!!)
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    /**
     * Handler() binds to the calling thread's Looper, so this work runs after the current callback
     * returns, on that same thread; callers are the driver-snapshot callback and the screen-thread
     * block of reverseGeocodeCenter.
     */
    private fun refreshNearbyDrivers(latLng: LatLng?, callback: ResponseCallback? = null) {
        Handler().post {
            try {
                // Assigns the same list object, so with ten or fewer drivers every driver is drawn
                // in snapshot order and no distance is computed.
                nearbyDrivers = drivers
                // Keep only the 10 closest drivers
                if (nearbyDrivers.size > 10) {
                    nearbyDrivers.forEach {
                        try {
                            // The reference point is latLng, or Global.currentLat and currentLng
                            // when it is null; a null global throws and is caught per driver,
                            // leaving that driver's distance unchanged.
                            val userLocation = Location("USER_LOCATION").apply {
                                if (latLng == null) {
                                    this.latitude = Global.currentLat!!
                                    this.longitude = Global.currentLng!!
                                } else {
                                    this.latitude = latLng.latitude
                                    this.longitude = latLng.longitude
                                }
                            }
                            try {
                                val driverLocation = Location("DRIVER_LOCATION").apply {
                                    this.latitude = it.latitude!!
                                    this.longitude = it.longtitude!!
                                }
                                // Location.distanceTo gives meters. With 12 drivers each gets a
                                // distance, the list is sorted ascending and the first ten are
                                // kept.
                                it.distance = userLocation.distanceTo(driverLocation).toDouble()
                            } catch (ex: Exception) {
                                logException(ex)
                            }
                        } catch (ex: Exception) {
                            logException(ex)
                        }
                    }
                    if (nearbyDrivers.size > 1) {
                        nearbyDrivers.sortBy { it.distance }
                    }
                    // Copies the first ten into a new list, so nearbyDrivers no longer shares its
                    // storage with drivers.
                    nearbyDrivers = ArrayList(nearbyDrivers.take(10))
                }
                refreshDriverMarkers(nearbyDrivers)
            } catch (ex: Exception) {
                logException(ex)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Listener i was registered on driverListenerKeys[i], so each is removed from its own record.
        if (driverListeners.size == driverListenerKeys.size) {
            driverListeners.forEachIndexed { index, eventListener ->
                WebConfig.FirebaseRefs.DRIVERS_REF.child(driverListenerKeys[index]).removeEventListener(eventListener)
            }
        }
        // The address timer starts again in onResume.
        addressTimer?.cancel()
    }

    /**
     * Reruns the view and data setup on every resume and restarts the timer that onPause
     * cancelled; clearing happens only when shouldReset says the screen came back from the driver
     * search.
     */
    override fun onResume() {
        super.onResume()
        setupViews()
        loadData()
        startAddressTimer()
        if (shouldReset) {
            resetState()
            // Back from the driver search the map is already ready: the cleared map shows the
            // pickup as the pin again, and its address is read anew.
            if (map != null) showPickupPin()
        }
        // The host activity's mapReady flag ensures the map can be moved; context!! throws if the
        // fragment has no context.
        if ((activity as PickupActivity).mapReady) {
            map?.focusCurrentLocation(context!!)
        }
    }

    /**
     * Replaces all driver markers with one per driver that has coordinates, then re-registers one
     * listener per driver. The work runs inside showOnSecondThread.
     */
    private fun refreshDriverMarkers(drivers: ArrayList<DriverFirebase>) {
        try {
            showOnSecondThread({
                @Suppress("UNCHECKED_CAST")
                val drivers = drivers.clone() as ArrayList<DriverFirebase>
                // The previous markers are taken off the map before new ones are drawn, so each
                // driver appears once.
                if (driverMarkers.size > 0) {
                    driverMarkers.forEach {
                        it.remove()
                    }
                }
                driverMarkers = ArrayList()
                drivers.forEach {
                    try {
                        if (it.latitude != null && it.longtitude != null) {
                            it.let {
                                val latlng = LatLng(it.latitude!!, it.longtitude!!)
                                // The marker title is the driver's id as text.
                                val driverMarker = map?.addMarker(MarkerOptions().position(latlng).title(it.id.toString()).icon(MarkerIconFactory.INSTANCE.createDriverIcon()))
                                driverMarker?.let { driverMarkers.add(it) }
                            }
                        }
                    } catch (ex: Exception) {
                        logException(ex)
                        this@PickupFragment.showFragmentError()
                    }
                }
                // Per-driver listeners are rebuilt only when every driver got a marker, so that
                // marker i belongs to driver i; otherwise the listeners from the last rebuild
                // stay.
                if (drivers.size == driverMarkers.size) {
                    DialogHelper.logClick("Top 10 drivers: ${drivers.joinToString()}")
                    // Each old listener is removed from the child record it was registered on,
                    // looked up through driverListenerKeys.
                    if (driverListeners.isNotEmpty()) {
                        driverListeners.forEachIndexed { i, it ->
                            WebConfig.FirebaseRefs.DRIVERS_REF.child(driverListenerKeys[i]).removeEventListener(it)
                        }
                    }
                    driverListeners = ArrayList()
                    driverListenerKeys = ArrayList()
                    drivers.forEachIndexed { index, driver ->
                        run {
                            // Moves the driver's marker whenever the driver's record changes
                            val valueEventListener = object : ValueEventListener {

                                override fun onCancelled(driverSnapshot: DatabaseError) {
                                    // Do nothing
                                }

                                // Posts to the main looper because map markers and views may be
                                // changed only on the UI thread.
                                override fun onDataChange(dataSnapshot: DataSnapshot) {
                                    if (driver.latitude != null && driver.longtitude != null) {
                                        try {
                                            Handler(Looper.getMainLooper()).post {
                                                try {
                                                    if (this@PickupFragment.view != null) {
                                                        TransitionManager.beginDelayedTransition(this@PickupFragment.view as ViewGroup)
                                                    }
                                                } catch (ex: Exception) {
                                                    logException(ex)
                                                }
                                                // driverMarkers may have been replaced by a later
                                                // redraw with fewer entries, so the index is checked
                                                // before use.
                                                if (driverMarkers.isNotEmpty() && driverMarkers.size > index) {
                                                    map?.animateMarker(driverMarkers[index], LatLng(driver.latitude!!, driver.longtitude!!))
                                                }
                                            }
                                        } catch (ex: Exception) {
                                            logException(ex)
                                        }
                                    }
                                }
                            }
                            // The listener and its key are appended together, keeping the index
                            // pairing that onPause and the next redraw rely on.
                            driverListeners.add(valueEventListener)
                            driverListenerKeys.add(driver.key.toString())
                            WebConfig.FirebaseRefs.DRIVERS_REF.child(driver.key.toString()).addValueEventListener(valueEventListener)
                        }
                    }
                }
            })
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    /**
     * The map is cleared and every marker list is emptied together, so no list keeps markers that
     * are no longer on the map. Clearing the order's drop-offs makes addDropOff start a fresh
     * list, and their rows leave the layout with them.
     */
    private fun resetState() {
        try {
            map?.clear()
            nearbyDrivers = ArrayList<DriverFirebase>()
            dropOffViews = ArrayList<DropOffView>()
            // map.clear has already taken the pickup marker off the map, so the reference is
            // dropped rather than removed again.
            pickupMarker = null
            driverMarkers = ArrayList<Marker>()
            dropOffMarkers = ArrayList<Marker>()
            Global.currentOrder?.dropoffs = null
            lytDropOffList.removeAllViews()
            // With no drop-offs left, the placeholder is shown so the first one can be added.
            dropOffPlaceholder.visibility = View.VISIBLE
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    /**
     * Puts the map in pin mode: while the camera moves the pin shows its lifted image, and when it
     * stops the center is geocoded. The isVisible checks keep a hidden fragment from geocoding
     * camera moves made by another screen.
     */
    private fun addCameraListeners() {
        try {
            cameraMoveListener = GoogleMap.OnCameraMoveListener {
                when(isVisible) {
                    true -> {
                        TransitionManager.beginDelayedTransition(mainView)
                        imgPicker.setImageResource(R.drawable.img_pickup_lifted)
                    }
                    false -> {}
                }
            }
            cameraIdleListener = GoogleMap.OnCameraIdleListener {
                when(isVisible) {
                    true -> {
                        reverseGeocodeCenter()
                    }
                    false -> {}
                }
            }
            // Setting them on the map replaces any listeners registered earlier, including null
            // ones.
            map?.setOnCameraIdleListener(cameraIdleListener)
            map?.setOnCameraMoveListener(cameraMoveListener)
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    /**
     * The TimerTask runs on the Timer's own thread every 1000 ms, starting at once. It stops
     * when Global.currentOrder.pickup is non-null, or when the fragment pauses.
     * reverseGeocodeCenter fills in an existing pickup but never creates one.
     */
    private fun startAddressTimer() {
        // Cancels a running timer first, because both onActivityCreated and onResume call this
        // method.
        addressTimer?.cancel()
        // A cancelled java.util.Timer cannot schedule tasks again, so a new one is created on each
        // start.
        addressTimer = Timer()
        // Resolves the pickup address every second until a pickup is set
        addressTimer?.scheduleAtFixedRate(object: TimerTask() {
            override fun run() {
                if (Global.currentOrder?.pickup == null) {
                    reverseGeocodeCenter()
                } else {
                    // Cancelling from inside the task stops later runs once a pickup exists.
                    addressTimer?.cancel()
                }
            }

        }, 0, 1000)
    }

    /**
     * Returns to pin mode. The camera listeners are added before the camera moves, so the move
     * ends in a geocode that refreshes the pickup address.
     */
    private fun showPickupPin() {
        try {
            isPickupMode = true
            val latlng = Global.currentOrder?.pickup?.latlon?.parseLatLng()
            addCameraListeners()
            if (latlng != null) {
                // A stored pickup wins over the user's current location as the camera target.
                map?.moveToLocation(latlng)
            } else {
                context?.let {
                    map?.focusCurrentLocation(it)
                }
            }
            pickupMarker?.remove()
            imgPicker.visibility = View.VISIBLE
        } catch (ex: Exception) {
            logException(ex)
        }
    }

    /**
     * Reads the camera center inside showOnScreenThread and passes the Geocoder lookup to
     * showOnSecondThread. The result is written back inside showOnScreenThread, and only when the
     * first address has a non-empty first line.
     */
    private fun reverseGeocodeCenter() {
        showOnScreenThread {
            val centerPosition = map?.cameraPosition?.target
            val geocoder = Geocoder(context)
            try {
                // Puts the pin back to its resting image, the counterpart of the lifted image set
                // while the camera moves.
                imgPicker.setImageResource(R.drawable.img_pickup_default)
                showOnSecondThread({
                    // Asks for at most one address at the camera center.
                    val addresses = geocoder.getFromLocation(centerPosition!!.latitude, centerPosition.longitude, 1)
                    if (addresses.isNotEmpty()) {
                        val address = addresses[0].getAddressLine(0)
                        if (address.isNotEmpty()) {
                            Global.currentOrder?.pickup?.address = address
                            Global.currentOrder?.pickup?.locationName = addresses[0].featureName
                            // Stores the same center as the pickup coordinates, so address and
                            // position always come from one lookup.
                            Global.currentOrder?.pickup?.latlon = centerPosition.toLatLngString()
                            showOnScreenThread({
                                txtPickUpAddress.text = "" + address
                                txtPickUpAddress.isSelected = true
                                // Redraws nearby drivers around the new pickup center.
                                refreshNearbyDrivers(centerPosition)
                            })
                        }
                    }
                })
            } catch (ioException: IOException) {
                logException(ioException)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        try {
            // The free-driver listener from listenForDrivers goes with the fragment.
            driverListener?.let { WebConfig.FirebaseRefs.DRIVERS_REF.orderByChild("status").equalTo("free").removeEventListener(it) }
            // Removes every marker and shape from the map this fragment was given.
            map?.clear()
        } catch (ex: Exception) {
            ex.logError(javaClass.name, "onDetach")
        }
    }
}

/*
 * Hosts the pickup map screen. It places a PickupFragment in the content frame, requests the
 * Google map on every resume and gives the map to that fragment once it is ready. It also records
 * location updates into SessionState. onCreate registers this activity as the base class's
 * location callback and installs the fragment. onResume checks login, starts location updates and
 * calls getMapAsync, whose onMapReady styles the map and hands it over if the fragment is visible
 * and still has no map.
 */
package com.bribelia.app.controller.activity

import android.annotation.SuppressLint
import android.content.res.Resources
import android.location.Location
import android.os.Bundle
import android.widget.FrameLayout
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.MapStyleOptions
import com.bribelia.app.AppIds.ViewIds
import com.bribelia.app.controller.base.BaseActivity
import com.bribelia.app.controller.driversearch.PickupFragment
import com.bribelia.app.config.SessionState
import com.bribelia.app.config.UserManager
import com.bribelia.app.dialog.DialogHelper
import com.bribelia.app.ui.extensions.logError
import com.bribelia.app.ui.extensions.logException
import com.bribelia.app.ui.extensions.replaceWithFragment
import com.bribelia.app.ui.extensions.startActivityOf
import com.pickup.app.passenger.R

class PickupActivity : BaseActivity(), LocationListener, OnMapReadyCallback {
    private lateinit var map: GoogleMap
    /** Whether the map has been handed over, read by PickupFragment when it resumes. */
    var mapReady = false
    /**
     * Created in setupListeners; onMapReady forwards the map to it.
     */
    private var mapController: PickupFragment? = null

    companion object {

    }

    /**
     * In this activity the toolbar hook only requests the map; a missing or differently typed map
     * fragment throws, and that is logged.
     */
    override fun setupToolbar() {
        try {
            loadMapFragment()
        } catch (e: Exception) {
            e.logException()
        }

    }

    override fun setupViews() {
        // A logged-out user is sent to the login screen, and this activity is closed.
        if (!UserManager.isLoggedIn()) {
            finish()
            startActivityOf(LoginActivity::class.java)
        }
        requestLocationUpdates()
    }

    override fun setupListeners() {
        mapController = PickupFragment()
        findViewById<FrameLayout>(ViewIds.lytContent).replaceWithFragment(mapController!!)
    }

    override fun loadData() {

    }

    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pickup)
        setupBackButton()
        // Location updates from the base class arrive in onLocationChanged below.
        super.locationCallback = this
        setupListeners()
        loadData()
    }

    override fun onResume() {
        super.onResume()
        setupViews()
        setupToolbar()
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // If onMapReady never ran, reading the lateinit map throws, which is caught and
            // logged.
            map.clear()
        } catch (e: Exception) {
            e.logError(this.localClassName, "onDestroy")
        }
    }

    fun loadMapFragment() {
        (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).getMapAsync(this)
    }

    override fun onLocationChanged(location: Location?) {
        // A null location stores null coordinates; only a real location is passed on to
        // isLocationChanged.
        SessionState.currentLat = location?.latitude
        SessionState.currentLng = location?.longitude
        if (location != null) {
            SessionState.isLocationChanged(location)
        }
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        mapReady = true
        //set style
        try {
            // setMapStyle returns false when the style JSON can't be parsed, while a missing raw
            // resource throws instead.
            val success = googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.map_style))
            if (!success) DialogHelper.logClick("Style parsing failed.")
        } catch (e: Resources.NotFoundException) {
            e.logException()
            DialogHelper.logClick("Can't find style. Error: ")
        }
        if (mapController != null && mapController!!.isVisible) {
            // getMapAsync runs on every resume, so this check stops the fragment from receiving
            // the map again once it has one.
            if (mapController!!.map == null) {
                mapController!!.onMapReady(map)
            }
        }

    }
}

/*
 * Base activity that gives every screen the same location handling, a no-internet sheet, a
 * remote-config update prompt and incoming video-call routing. onCreate registers the GPS and
 * connectivity receivers, starts a remote config fetch whose success leads to checkForUpdate, and,
 * when CallManager reports a login, hooks QuickBlox signalling so new sessions reach
 * sessionCallbacks. Location follows one path: attemptGetLocation checks permission and the GPS
 * provider, asks for permission, falls back to requestLocationUpdates when GPS is off, or reads
 * the last fused location. The companion flags are shared by all instances, so one dialog or call
 * screen is opened per process instead of per activity.
 */
package com.bribelia.app.controller.base

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import dagger.android.support.DaggerAppCompatActivity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResult
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.gson.Gson
import com.bribelia.app.AppIds
import com.bribelia.app.controller.activity.CallActivity
import com.bribelia.app.custom_ui.listener.DialogListener
import com.bribelia.app.custom_ui.widget.AppButton
import com.bribelia.app.response.ResponseCallback
import com.bribelia.app.config.remote.RemoteConfig as RemoteConfigBean
import com.bribelia.app.config.AppConfig
import com.bribelia.app.config.SessionState
import com.bribelia.app.service.call.CallManager
import com.bribelia.app.service.receiver.GPSReceiver
import com.bribelia.app.service.receiver.NetworkConnectionReceiver
import com.bribelia.app.dialog.ConnectivityHelper
import com.bribelia.app.dialog.DialogHelper
import com.bribelia.app.ui.extensions.dpToPx
import com.bribelia.app.ui.extensions.logError
import com.bribelia.app.ui.extensions.logException
import com.pickup.app.passenger.R
import com.quickblox.chat.QBChatService
import com.quickblox.chat.QBSignaling
import com.quickblox.chat.QBWebRTCSignaling
import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener
import com.quickblox.videochat.webrtc.QBRTCClient
import com.quickblox.videochat.webrtc.QBRTCSession
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks
import java.util.HashMap

abstract class BaseActivity : DaggerAppCompatActivity(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {

        /**
         * Static state shared by every BaseActivity instance; a flag set in one screen blocks the
         * same dialog or call screen from opening in another.
         */
        companion object {
            var gpsDialogPermissionShown = false
            private var updateDialogShown = false
            /**
             * Nothing in this class sets it back to false, so after the first incoming session no
             * further CallActivity is started from here while it stays true.
             */
            var callInProgress = false
        }

    /**
     * Registered in onCreate by each logged-in instance, so several live activities can receive
     * the same session; the shared callInProgress flag lets only the first one act on it.
     */
    var sessionCallbacks: QBRTCClientSessionCallbacks = object : QBRTCClientSessionCallbacks {
        override fun onCallAcceptByUser(session: QBRTCSession?, i: Int?, map: MutableMap<String, String>?) {
            DialogHelper.logClick(session?.userInfo.toString())
        }

        override fun onCallRejectByUser(session: QBRTCSession?, i: Int?, map: MutableMap<String, String>?) {
            DialogHelper.logClick(session?.userInfo.toString())
        }

        override fun onReceiveHangUpFromUser(session: QBRTCSession?, i: Int?, map: MutableMap<String, String>?) {
            DialogHelper.logClick(session?.userInfo.toString())
        }

        override fun onReceiveNewSession(session: QBRTCSession?) {
            DialogHelper.logClick(session?.userInfo.toString())
            // If this activity is itself a CallActivity, the flag is still set but no new screen
            // is launched.
            if (!callInProgress && session != null) {
                callInProgress = true
                if (this@BaseActivity !is CallActivity) {
                    CallManager.setCurrentSession(session)
                    val intent = Intent(this@BaseActivity, CallActivity::class.java)
                    intent.putExtra("state", 2)
                    intent.putExtra("number", session.callerID)
                    this@BaseActivity.startActivity(intent)
                }
            }
        }

        override fun onSessionClosed(session: QBRTCSession?) {
            DialogHelper.logClick(session?.userInfo.toString())
        }

        override fun onSessionStartClose(session: QBRTCSession?) {
            DialogHelper.logClick(session?.userInfo.toString())
        }

        override fun onUserNoActions(session: QBRTCSession?, i: Int?) {
            DialogHelper.logClick(session?.userInfo.toString())
        }

        override fun onUserNotAnswer(session: QBRTCSession?, i: Int?) {
            DialogHelper.logClick(session?.userInfo.toString())
        }
    }

    /**
     * Hooks that subclasses implement; this class does not call them itself.
     */
    protected abstract fun loadData()
    protected abstract fun setupViews()
    protected abstract fun setupListeners()
    protected abstract fun setupToolbar()

    private var visible: Boolean = false
    private var dialogShowing: Boolean = false
    /**
     * Gates both attemptGetLocation and requestLocationUpdates; when false neither does anything.
     */
    private var locationEnabled: Boolean = true

    private var backButton: ImageButton? = null
    /**
     * Maps a view id to its lookup result for findCachedView.
     */
    private var viewCache = HashMap<Int, View?>()

    private var remoteConfig: FirebaseRemoteConfig? = null
    private var signalingListener: QBVideoChatSignalingManagerListener? = null
    private var registeredCallbacks: QBRTCClientSessionCallbacks? = null

    lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    /**
     * Subclass-supplied listener; it receives fused updates after onConnected and last-known
     * locations from attemptGetLocation.
     */
    var locationCallback: LocationListener? = null
    private var googleApiClient: GoogleApiClient? = null
    /**
     * Only assigned inside requestLocationUpdates, right after connect() is started, so it is set
     * before onConnected can read it.
     */
    lateinit var locationRequest: LocationRequest
    lateinit var gpsReceiver: GPSReceiver
    lateinit var networkConnectionReceiver: NetworkConnectionReceiver
    private var noInternetDialog: BottomSheetDialog? = null
    /**
     * Lets a subclass hear the connectivity changes that registerReceivers forwards after showing
     * or dismissing the sheet.
     */
    private var networkCallback: NetworkConnectionReceiver.NetworkListener? = null

    protected fun getNetworkCallback() = networkCallback
    protected fun setNetworkCallback(networkListener: NetworkConnectionReceiver.NetworkListener?) {
        networkCallback = networkListener
    }

    @SuppressLint("MissingPermission")
    override fun onConnected(connectionHint: Bundle?) {
        try {
            if (locationCallback != null && googleApiClient!!.isConnected) {
                LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, locationCallback)
            }
        } catch (e: Exception) {
            e.logError(localClassName, "onConnected")
        }

        attemptGetLocation()
    }

    override fun onConnectionSuspended(cause: Int) {}
    override fun onConnectionFailed(result: ConnectionResult) {}

    fun setLocationEnabled(enabled: Boolean) {
        locationEnabled = enabled
    }

    fun setScreenVisible(v: Boolean) {
        visible = v
    }

    fun isScreenVisible() = visible

    fun isDialogShowing() = dialogShowing

    fun setDialogShowing(showing: Boolean) {
        dialogShowing = showing
    }

    /**
     * Fetches with a cache expiry of 0 seconds, so each call goes to the server. On success the
     * JSON under REMOTE_CONFIG_KEY is parsed with Gson into SessionState.currentRemoteConfig and
     * passed to the callback; if initRemoteConfig failed and remoteConfig is still null, no fetch
     * runs and the callback is never called.
     */
    private fun fetchRemoteConfig(callback: ResponseCallback?) {
        if (remoteConfig == null) initRemoteConfig()
        remoteConfig?.fetch(0L)?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                remoteConfig?.activateFetched()
                DialogHelper.logClick("Remote Config android_dev: ${remoteConfig?.getValue(AppConfig.REMOTE_CONFIG_KEY)?.asString()}")
                SessionState.currentRemoteConfig =
                        remoteConfig?.getValue(AppConfig.REMOTE_CONFIG_KEY)?.asString()?.let {
                            Gson().fromJson(it, RemoteConfigBean::class.java)
                        }
                DialogHelper.logClick("Remote Config: ${SessionState.currentRemoteConfig}")
                callback?.onComplete(true, SessionState.currentRemoteConfig)
            } else {
                callback?.onComplete(false, null)
            }
        }
    }

    @SuppressLint("MissingPermission")
    open fun requestLocationUpdates(force: Boolean = false) {
        if (!locationEnabled) return
        if (googleApiClient != null && !force) return // already requesting
        if (!gpsDialogPermissionShown) {
            // Create an instance of GoogleAPIClient, after letting go of the one it replaces.
            googleApiClient?.disconnect()
            googleApiClient = GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build()
            googleApiClient?.connect()
            locationRequest = LocationRequest.create()
            locationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            // Updates every 30 seconds, but the fused provider may deliver them as often as every
            // 5 seconds.
            locationRequest.interval = 30000L
            locationRequest.fastestInterval = 5000L
            val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
            // Requests the settings dialog to be shown even when the user previously declined it.
            builder.setAlwaysShow(true)
            val result: PendingResult<LocationSettingsResult> = LocationServices.SettingsApi.checkLocationSettings(
                    googleApiClient,
                    builder.build()
            )
            result.setResultCallback { locationSettingsResult ->
                val status: Status = locationSettingsResult.status
                // Status codes other than these two are ignored.
                when (status.statusCode) {
                    LocationSettingsStatusCodes.SUCCESS -> {
                        gpsDialogPermissionShown = false
                        SessionState.isGPSEnabled = true
                        attemptGetLocation()
                    }
                    // The GPS provider is read again here so the resolution dialog is only started
                    // when GPS is really off, and only once until SUCCESS or a RESULT_OK in
                    // onActivityResult clears the shared flag.
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
                        SessionState.isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

                        if (!gpsDialogPermissionShown && !SessionState.isGPSEnabled) {
                            // The outcome comes back through onActivityResult with request code
                            // 1000.
                            status.startResolutionForResult(this@BaseActivity, 1000)
                            gpsDialogPermissionShown = true
                        }
                    } catch (e: IntentSender.SendIntentException) {
                    }
                }
            }
        }
    }


    /**
     * Compares the remote androidNewBuild against the fixed local number: a remote value of 7
     * gives 6 < 7, true, so the dialog shows; 6 or a missing value gives false.
     */
    private fun isNewBuildAvailable(remoteBuild: RemoteConfigBean): Boolean {
        return try {
            val storeBuild = remoteBuild.androidNewBuild
            storeBuild?.let {
                // 6 is this build's version code
                (6L < it)
            } ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * The shared updateDialogShown flag prevents a second prompt while one is up. When
     * androidIsRequired is true the cancel text is null and the dialog is made non-cancelable.
     */
    private fun showUpdateDialog(remote: RemoteConfigBean) {
        if (updateDialogShown) return
        try {
            val cancelText = if (remote.androidIsRequired == true) null else getString(
                    R.string.not_now
            )
            DialogHelper.showActionableDialog(
                this,
                remote.androidMessage ?: "",
                "Update",
                cancelText, R.drawable.ic_system_update_black_24dp,
                object : DialogListener {
                    // The store page is opened as soon as the dialog reports being shown, and the
                    // flag is cleared so a later check can prompt again.
                    override fun onDialogShown(currentDialog: Dialog) {
                        openPlayStore()
                        updateDialogShown = false
                    }

                    override fun onDialogDismissed(currentDialog: Dialog) {
                        currentDialog.dismiss()
                        updateDialogShown = false
                    }
                }
            )?.apply {
                setCancelable(remote.androidIsRequired != true)
            }
            updateDialogShown = true
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun checkForUpdate() {
        val remote = SessionState.currentRemoteConfig ?: return
        if (isNewBuildAvailable(remote)) showUpdateDialog(remote)
    }

    /**
     * Tries the market: scheme first; if no installed app handles it, ActivityNotFoundException
     * falls through to the https store page.
     */
    private fun openPlayStore() {
        val appPackageName = packageName // package name of the app
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")))
        }
    }

    /**
     * Posts to the main looper after delay milliseconds; an exception thrown by the block is
     * logged instead of crashing the app.
     */
    protected fun runOnUIThread(delay: Long = 0, doSth: () -> Unit) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({
            try {
                doSth.invoke()
            } catch (e: Exception) {
                e.logException()
            }
        }, delay)
    }

    /**
     * Handler() binds to the looper of the thread that calls this method, so the block runs on
     * that thread after delay milliseconds, with exceptions logged.
     */
    protected fun runOnSecondaryThread(delay: Long = 0, doSth: () -> Unit) {
        val handler = Handler()
        handler.postDelayed({
            try {
                doSth.invoke()
            } catch (e: Exception) {
                e.logException()
            }
        }, delay)
    }

    /**
     * Hides the soft keyboard on each ACTION_DOWN while some view holds focus, then lets normal
     * dispatch proceed.
     */
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val v = window.currentFocus
        if (v != null && (event == null || event.action == MotionEvent.ACTION_DOWN)) {
            DialogHelper.hideKeyboard(this)
        }
        return super.dispatchTouchEvent(event)
    }


    /**
     * Receivers are registered and the fused client created here, before onResume calls
     * attemptGetLocation, which needs fusedLocationProviderClient initialised.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        try {
            with(window) {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                statusBarColor = ContextCompat.getColor(this@BaseActivity, R.color.colorStatusBar)
            }
        } catch (e: Exception) {}

        registerReceivers()
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this)
        initRemoteConfig()
        fetchRemoteConfig(object : ResponseCallback {
            override fun onComplete(success: Boolean, data: Any?) {
                // The update prompt depends on a successful fetch; a failed fetch shows nothing.
                if (success) checkForUpdate()
            }
        })

        try {
            if (CallManager.isLoggedIn) {
                QBChatService.getInstance().videoChatWebRTCSignalingManager.addSignalingManagerListener(
                    object : QBVideoChatSignalingManagerListener {
                        // Only signalings created by the other side are handed to the RTC client,
                        // which is how incoming calls reach sessionCallbacks.
                        override fun signalingCreated(signaling: QBSignaling?, createdLocally: Boolean) {
                            if (!createdLocally) {
                                QBRTCClient.getInstance(this@BaseActivity).addSignaling((signaling as QBWebRTCSignaling))
                            }
                        }
                    }.also { signalingListener = it })
                // Both listeners are kept in fields so onDestroy can remove exactly these
                // instances.
                registeredCallbacks = sessionCallbacks
                QBRTCClient.getInstance(this).addSessionCallbacksListener(sessionCallbacks)
                QBRTCClient.getInstance(this).prepareToProcessCalls()
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    /**
     * A null result is also stored, but the null check treats it as missing, so ids not found are
     * looked up again on the next call.
     */
    open fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById(id)
            viewCache[id] = view
        }
        return view
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // RESULT_OK from the GPS resolution dialog clears the shared flag so later requests may
        // show it again, then retries the location read.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            SessionState.isLocationPermissionGranted = true
            gpsDialogPermissionShown = false
            attemptGetLocation()
        }
    }

    override fun onBackPressed() {
        // finish() ensures the screen closes even when super only popped a fragment back stack
        // entry.
        super.onBackPressed()
        finish()
    }

    /**
     * Everything registered in onCreate is released here, and the API client is disconnected so it
     * stops delivering updates to this activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        googleApiClient?.unregisterConnectionCallbacks(this)
        googleApiClient?.unregisterConnectionFailedListener(this)
        googleApiClient?.disconnect()
        unregisterReceiver(gpsReceiver)
        unregisterReceiver(networkConnectionReceiver)
        // The call listeners added in onCreate go with the activity.
        registeredCallbacks?.let { QBRTCClient.getInstance(this).removeSessionsCallbacksListener(it) }
        signalingListener?.let { QBChatService.getInstance().videoChatWebRTCSignalingManager.removeSignalingManagerListener(it) }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1000) {
            // An empty grantResults array, as when the request is interrupted, is treated as a
            // denial.
            if (grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                SessionState.isLocationPermissionGranted = true
                attemptGetLocation()
            } else {
                SessionState.isLocationPermissionGranted = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        try {
            // Keeps the screen on for as long as the activity window is shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } catch (e: Exception) {
            e.logException()
        }
        // The noInternetDialog check avoids stacking a second sheet over one already shown.
        if (!ConnectivityHelper.isConnected() && noInternetDialog == null) showNoInternetSheet()
        attemptGetLocation()
    }

    @SuppressLint("MissingPermission")
    fun attemptGetLocation(showDialog: Boolean = false) {
        if (!locationEnabled) return

        SessionState.isLocationPermissionGranted = DialogHelper.hasLocationPermission(this)
        val locationManager = getSystemService(LOCATION_SERVICE) as LocationManager
        SessionState.isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

        if (!SessionState.isLocationPermissionGranted) {
            DialogHelper.requestLocationPermission(this)
        } else {
            if (!SessionState.isGPSEnabled) {
                requestLocationUpdates(showDialog)
            } else {
                fusedLocationProviderClient.lastLocation
                        .addOnSuccessListener(this) { location: Location? ->
                            location?.let {
                                // Stored coordinates and the listener are updated only when
                                // SessionState reports a change; a null last location is ignored.
                                if (SessionState.isLocationChanged(it)) {
                                    SessionState.currentLat = it.latitude
                                    SessionState.currentLng = it.longitude
                                    locationCallback?.onLocationChanged(it)
                                }
                            }
                        }
            }
        }
    }

    fun setupBackButton() {
        try {
            backButton = findViewById<ImageButton>(R.id.btnBack)
            // Elevation exists only from Lollipop on, so older devices skip it; 4 dp is converted
            // to pixels first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) backButton?.elevation =
                    4.dpToPx().toFloat()
            backButton?.setOnClickListener { finish() }
        } catch (e: Exception) {
            e.logException()
        }
    }

    /**
     * Method that registers a receiver for different system conditions
     */
    private fun registerReceivers() {
        gpsReceiver = GPSReceiver()
        registerReceiver(gpsReceiver, IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION))
        gpsReceiver.setListener(object : GPSReceiver.GpsListener {
            override fun onGpsStateChange() {
                // A provider change forces a fresh location attempt with force set, so a newly
                // disabled GPS leads to a new settings check.
                attemptGetLocation(true)
            }
        })

        networkConnectionReceiver = NetworkConnectionReceiver()
        registerReceiver(networkConnectionReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        networkConnectionReceiver.setListener(object : NetworkConnectionReceiver.NetworkListener {
            override fun onInternetConnected() {
                // The base sheet is updated first, then the subclass callback, if any, is told.
                noInternetDialog?.dismiss()
                networkCallback?.onInternetConnected()
            }

            override fun onInternetDisconnected() {
                showNoInternetSheet()
                networkCallback?.onInternetDisconnected()
            }
        })
    }

    /**
     * At most one sheet exists at a time. It cannot be cancelled; Retry dismisses it only once
     * ConnectivityHelper reports a connection.
     */
    open fun showNoInternetSheet() {
        if (noInternetDialog == null) {
            val mLayoutInflater: LayoutInflater = layoutInflater
            @SuppressLint("InflateParams")
            val sheetView: View = mLayoutInflater.inflate(R.layout.sheet_no_internet, null)
            sheetView.findViewById<AppButton>(AppIds.ViewIds.btnRetry).setOnClickListener {
                if (ConnectivityHelper.isConnected()) noInternetDialog?.dismiss()
            }
            noInternetDialog = BottomSheetDialog(this)
            noInternetDialog?.setContentView(sheetView, null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) noInternetDialog?.window!!.addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
            // setCancelable is applied after show(), and the dismiss listener clears the field so
            // the next disconnect builds a fresh sheet.
            noInternetDialog?.show()
            noInternetDialog?.setCancelable(false)
            noInternetDialog?.setOnDismissListener({ _ -> noInternetDialog = null })
        }
    }

    /**
     * If this throws, remoteConfig keeps its previous value, which is null on first use, and
     * fetchRemoteConfig's safe calls then skip the fetch.
     */
    protected open fun initRemoteConfig() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance()
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                    .build()
            remoteConfig?.setConfigSettings(configSettings)
        } catch (e: Exception) {
            e.logException()
        }
    }

}

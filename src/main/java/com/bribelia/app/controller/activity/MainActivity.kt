/*
 * MainActivity runs the home screen: a side drawer, a list of service types loaded from the API,
 * and location tracking that refocuses the map. onCreate sets the layout, registers for OneSignal
 * subscription changes, and calls setupListeners to wire the drawer, window flags and list
 * adapter. Each onResume shows the spinner and runs setupViews. setupViews checks the login,
 * refreshes the user, fetches services into items, and requests location updates. The shared items
 * list reaches the adapter only through refreshServiceList, so setupRecycler must run before it,
 * which the onCreate order ensures.
 */
package com.bribelia.app.controller.activity

import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.support.design.internal.NavigationMenuView
import android.support.design.widget.CoordinatorLayout
import android.support.design.widget.NavigationView
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.view.WindowManager

import com.github.ybq.android.spinkit.SpinKitView
import com.google.android.gms.location.LocationListener
import com.google.android.gms.maps.GoogleMap
import com.bribelia.app.R.id.btnToggleNav
import com.bribelia.app.R.id.drawerLayout
import com.bribelia.app.R.id.image
import com.bribelia.app.R.id.imgMapBg
import com.bribelia.app.R.id.loading
import com.bribelia.app.R.id.mainView
import com.bribelia.app.R.id.navView
import com.bribelia.app.R.id.rcl
import com.bribelia.app.R.id.txtPhone
import com.bribelia.app.R.id.txtUsername
import com.bribelia.app.controller.base.BaseActivity
import com.bribelia.app.custom_ui.widget.AppImageButton
import com.bribelia.app.custom_ui.widget.AppTextView
import com.bribelia.app.custom_ui.widget.CircleImageView
import com.bribelia.app.config.Constants
import com.bribelia.app.config.SessionState
import com.bribelia.app.config.UserManager
import com.bribelia.app.response.ResponseCallback
import com.bribelia.app.model.servicetype.ServiceType
import com.bribelia.app.model.servicetype.ServiceTypeResponse
import com.bribelia.app.service.api.ApiService
import com.bribelia.app.service.api.UserService
import com.bribelia.app.service.call.CallManager
import com.bribelia.app.service.receiver.NetworkConnectionReceiver
import com.bribelia.app.adapter.ServiceAdapter
import com.bribelia.app.dialog.DialogHelper
import com.bribelia.app.ui.extensions.focusCurrentLocation
import com.bribelia.app.ui.extensions.loadImageResource
import com.bribelia.app.ui.extensions.loadImageUrl
import com.bribelia.app.ui.extensions.logError
import com.bribelia.app.ui.extensions.logException
import com.bribelia.app.ui.extensions.startActivityOf
import com.onesignal.OSSubscriptionObserver
import com.onesignal.OSSubscriptionStateChanges
import com.onesignal.OneSignal
import com.pickup.app.passenger.R

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainActivity : BaseActivity(),NavigationView.OnNavigationItemSelectedListener,
    DrawerLayout.DrawerListener,
    LocationListener, NetworkConnectionReceiver.NetworkListener, OSSubscriptionObserver {

    /**
     * onLocationChanged reads this to refocus the camera; being lateinit, any read before
     * assignment throws.
     */
    private lateinit var map: GoogleMap
    lateinit var serviceAdapter: ServiceAdapter
    lateinit var apiService: ApiService
    lateinit var userService: UserService
    /**
     * Null until the first fetch. Each fetchServices call resets it to an empty list, then
     * replaces it when the response carries data, so a refresh during a fetch in flight shows an
     * empty list.
     */
    var items: ArrayList<ServiceType>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        OneSignal.addSubscriptionObserver(this)
        setupListeners()
    }

    /**
     * Reports (success, payload) to the callback. A network failure gives (false, the throwable's
     * message). A response gives (whether the body's data is non-null, null). For example, an HTTP
     * 500 has a null body, so success is false and items stays the empty list set at the start.
     */
    private fun fetchServices(callback: ((Boolean, Any?) -> Unit)?) {
        items = ArrayList()
        apiService.getServiceTypes().enqueue(object : Callback<ServiceTypeResponse> {
            override fun onFailure(call: Call<ServiceTypeResponse>, t: Throwable) {
                t.printStackTrace()
                callback?.invoke(false, t.message)
            }

            override fun onResponse(
                    call: Call<ServiceTypeResponse>,
                    response: Response<ServiceTypeResponse>
            ) {
                // Retrofit's body() is null for non-2xx responses, so those count as failure here.
                val success = response.body()?.data!=null
                if(success){
                    items = arrayListOf()
                    response.body()?.data?.forEach {
                        // Null entries in the data list are dropped, so items holds only non-null
                        // service types.
                        it?.let {items?.add(it)}
                    }
                }
                callback?.invoke(success, null)
            }
        })
    }

    /**
     * The toggle button opens or closes the drawer depending on its current state. The divider is
     * added to the menu's inner list, reached as the NavigationView's first child.
     */
    private fun setupDrawer(){
        supportActionBar?.elevation = 0f
        findViewById<AppImageButton>(btnToggleNav).setOnClickListener {
            if(findViewById<DrawerLayout>(drawerLayout).isDrawerOpen(findViewById<NavigationView>(navView))){
                findViewById<DrawerLayout>(drawerLayout).closeDrawer(findViewById<NavigationView>(navView),true)
            }else{
                findViewById<DrawerLayout>(drawerLayout).openDrawer(findViewById<NavigationView>(navView),true)
            }
        }
        findViewById<DrawerLayout>(drawerLayout).addDrawerListener(this)
        findViewById<NavigationView>(navView).setNavigationItemSelectedListener(this)
        val navigationMenuView = findViewById<NavigationView>(navView).getChildAt(0) as NavigationMenuView
        navigationMenuView.addItemDecoration(DividerItemDecoration(this, LinearLayoutManager.VERTICAL))

    }

    /**
     * Creates serviceAdapter. refreshServiceList needs it initialised, so this has to run before
     * any refresh.
     */
    private fun setupRecycler(){
        findViewById<RecyclerView>(rcl).layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        serviceAdapter = ServiceAdapter()
        findViewById<RecyclerView>(rcl).adapter = serviceAdapter
    }

    /**
     * Does nothing while items is null. Otherwise it hides the spinner and hands the current list
     * to the adapter, logging any exception instead of throwing.
     */
    private fun refreshServiceList() {
        try {
            items?.let {
                findViewById<SpinKitView>(loading).visibility = View.GONE
                serviceAdapter.setServices(it)
            }
        }catch (e:Exception){
            logException(e)
        }
    }

    override fun onDrawerStateChanged(newState: Int) {}

    /**
     * The stored coordinates are overwritten even with null when location is null. The map is
     * refocused only when SessionState.isLocationChanged reports a change for a non-null location.
     */
    override fun onLocationChanged(location: Location?) {
        SessionState.currentLat = location?.latitude
        SessionState.currentLng = location?.longitude
        if(location!=null){
            if(SessionState.isLocationChanged(location)){
                map.run { focusCurrentLocation(this@MainActivity) }
            }
        }
    }

    /**
     * Shifts the main content right in step with the drawer. With slideOffset 0.5 and a 600px
     * drawer, translationX is 300px. The transparent scrim keeps the content from dimming while it
     * slides.
     */
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
        findViewById<CoordinatorLayout>(mainView).translationX = slideOffset * findViewById<NavigationView>(navView).width
        findViewById<DrawerLayout>(drawerLayout).bringChildToFront(findViewById<NavigationView>(navView))
        findViewById<DrawerLayout>(drawerLayout).requestLayout()
        findViewById<DrawerLayout>(drawerLayout).setScrimColor(Color.TRANSPARENT)
    }

    /**
     * Swaps the toggle icon to a back arrow. On every open it sets a click listener on the header
     * avatar that closes the drawer and opens the profile screen.
     */
    override fun onDrawerOpened(drawerView: View) {
        findViewById<AppImageButton>(btnToggleNav).setImageResource(R.drawable.ic_arrow_back_black_24dp)
        try {
            drawerView.findViewById<NavigationView>(navView).getHeaderView(0).findViewById<CircleImageView>(image)?.setOnClickListener {
                findViewById<DrawerLayout>(drawerLayout).closeDrawer(GravityCompat.START)
                startActivityOf(UpdateProfileActivity::class.java)
            }
        }catch (e:Exception){
            logException(e)
        }

    }

    /**
     * Ids not listed only close the drawer. Returning false tells NavigationView not to show the
     * item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.nav_promo->startActivityOf(NewsActivity::class.java)
            R.id.nav_history->startActivityOf(MyBookingActivity::class.java)
            R.id.nav_about->startActivityOf(AboutUsActivity::class.java)
            R.id.nav_legal->startActivityOf(LegalActivity::class.java)
        }
        findViewById<DrawerLayout>(drawerLayout).closeDrawer((Gravity.START))
        return false
    }

    /**
     * Back first closes an open drawer and only leaves the screen when it is already closed.
     */
    override fun onBackPressed() {
        if(findViewById<DrawerLayout>(drawerLayout).isDrawerOpen(GravityCompat.START)){
            findViewById<DrawerLayout>(drawerLayout).closeDrawer(GravityCompat.START)
        }else{
            super.onBackPressed()
        }
    }

    /**
     * Because setupViews runs here and not in onCreate, the user refresh, service fetch and
     * location request repeat on every resume.
     */
    override fun onResume() {
        super.onResume()
        try {
            findViewById<SpinKitView>(loading).visibility = View.VISIBLE
        }catch (e:Exception){
            e.printStackTrace()
        }
        setupViews()
    }

    override fun onDrawerClosed(drawerView: View) {
        findViewById<AppImageButton>(btnToggleNav).setImageResource(R.drawable.ic_menu_toggler)
    }

    /**
     * A logged-out user ends this activity and goes to login before any network call is made. The
     * list is re-enabled up front, so a blocked state from an earlier resume only comes back when
     * refreshUser answers with the blocked code again.
     */
    override fun setupViews() {
        SessionState.currentSessionStatus = null
        if(!UserManager.isLoggedIn()){
            finish()
            startActivityOf(LoginActivity::class.java)
            return
        }
        try {
            findViewById<RecyclerView>(rcl).isEnabled= true
        }catch (e:Exception){
            logException(e)
        }
        UserManager.refreshUser(userService, object :ResponseCallback{
            override fun onComplete(success: Boolean, response: Any?) {
                if(!success){
                    // The message logs the BLOCKED constant itself, not the response that was
                    // received.
                    DialogHelper.logClick("Login message: " + Constants.ResponseCode.BLOCKED.value)
                    if(response == Constants.ResponseCode.BLOCKED.value){
                        try {
                            findViewById<RecyclerView>(rcl).isEnabled= false
                        }catch (e:Exception){
                            logException(e)
                        }
                    }
                }else{
                    try {
                        findViewById<RecyclerView>(rcl).isEnabled= true
                    }catch (e:Exception){
                        logException(e)
                    }
                    setupToolbar()
                }
            }

        })

        // The call login runs only while CallManager reports it is not logged in, so later resumes
        // don't repeat it.
        if(!CallManager.isLoggedIn){
            CallManager.login(UserManager.currentUser)

        }
        // Only a successful fetch updates the list; on failure the spinner stays visible.
        fetchServices(object :(Boolean,Any?)->Unit{
            override fun invoke(success: Boolean, result: Any?) {
                if(success){
                    refreshServiceList()
                }
            }
        })
        requestLocationUpdates()
    }


    /**
     * Runs once from onCreate. FLAG_LAYOUT_NO_LIMITS lets the window draw past the screen edges
     * behind the system bars.
     */
    override fun setupListeners() {
        findViewById<ImageView>(imgMapBg).loadImageResource(R.drawable.img_big_map_pickup)

        setupDrawer()
        window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        setupRecycler()
    }

    override fun initRemoteConfig() {}

    override fun showNoInternetSheet() {}

    /**
     * Registers this activity as the network listener; a failure is logged under the tag
     * "initListener" instead of being thrown.
     */
    override fun loadData() {
        try{
            setNetworkCallback(this)
        }catch (e:Exception){
            logError(e,localClassName,"initListener")
        }

    }

    /**
     * Fills the drawer header with the user's photo (the placeholder URL when the photo is null),
     * name and phone. It then refreshes the list with whatever items holds at that moment.
     */
    override fun setupToolbar() {
        try {
            findViewById<DrawerLayout>(drawerLayout).findViewById<NavigationView>(navView).getHeaderView(0).findViewById<CircleImageView>(image).loadImageUrl(
                    UserManager.photo ?: Constants.IMAGE_PLACEHOLDER
            )
            findViewById<DrawerLayout>(drawerLayout).findViewById<NavigationView>(navView).getHeaderView(0).findViewById<AppTextView>(txtUsername).text =
                    UserManager.name
            findViewById<DrawerLayout>(drawerLayout).findViewById<NavigationView>(navView).getHeaderView(0).findViewById<AppTextView>(txtPhone).text =
                    UserManager.phone
        }catch (e:Exception){
            logException(e)
        }

        refreshServiceList()
    }

    override fun onOSSubscriptionChanged(stateChanges: OSSubscriptionStateChanges?) {
        // Nothing is sent when the previous state was already subscribed.
        if (stateChanges?.from?.subscribed == true) {
            return
        }
        // The user id is stored and pushed to the server only when the new state is subscribed
        // The result is only logged.
        if (stateChanges?.to?.subscribed == true) {
            DialogHelper.logClick("Onesignal User ID: "+ stateChanges.to.userId)
            // The OneSignal user id is kept in UserManager.firebaseToken, which is the value
            // updateUserToServer then sends.
            UserManager.firebaseToken = stateChanges.to.userId
            UserManager.updateUserToServer(userService, object : ResponseCallback {
                override fun onComplete(success: Boolean, response: Any?) {
                    DialogHelper.logClick(if (success) "Successfully update Onesignal User ID: " + stateChanges.to.userId else "Failed to update Onesignal User ID with message: $response")
                }
            })
        }
    }


}

package com.bribelia.app.controller.activity

import android.os.Bundle
import com.bribelia.app.controller.base.BaseActivity
import com.bribelia.app.service.api.ApiService
import com.bribelia.app.service.api.MapsApiService
import com.pickup.app.passenger.R

/** The trip: the driver who took the order and the route on the map. */
class DirectionActivity : BaseActivity() {
    lateinit var routeService: MapsApiService
    lateinit var locationService: ApiService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_direction)
    }

    override fun loadData() {}

    override fun setupViews() {}

    override fun setupListeners() {}

    override fun setupToolbar() {}
}

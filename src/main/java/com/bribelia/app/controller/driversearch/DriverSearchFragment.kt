package com.bribelia.app.controller.driversearch

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bribelia.app.controller.base.BaseFragment
import com.bribelia.app.service.api.ApiService
import com.bribelia.app.service.api.MapsApiService
import com.google.android.gms.maps.GoogleMap
import com.pickup.app.passenger.R

/** Sends the current order and waits for a driver to take it. */
class DriverSearchFragment : BaseFragment() {
    lateinit var listener: MapsApiService
    lateinit var service: ApiService
    private var map: GoogleMap? = null

    fun setMap(map: GoogleMap?) {
        this.map = map
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_driver_search, container, false)
    }

    override fun bindData() {}

    override fun setupListeners() {}

    override fun loadData() {}

    override fun setupViews() {}
}

// Stand-in for Kotlin Android Extensions (a compiler plugin that can't be had here): the views of
// layout/fragment_pickup.xml as properties, looked up by id.
package kotlinx.android.synthetic.main.fragment_pickup

import com.pickup.app.passenger.R

/**
 * Here view!! throws when the fragment has no view, where Kotlin Android Extensions returns null
 * instead; nor is anything cached, so every read searches the view tree again.
 */
val android.support.v4.app.Fragment.loading: android.view.View
    get() = view!!.findViewById<android.view.View>(R.id.loading)

val android.support.v4.app.Fragment.btnServiceType: android.widget.ImageView
    get() = view!!.findViewById<android.widget.ImageView>(R.id.btnServiceType)

val android.support.v4.app.Fragment.btnBack: android.view.View
    get() = view!!.findViewById<android.view.View>(R.id.btnBack)

val android.support.v4.app.Fragment.lytPickup: android.view.View
    get() = view!!.findViewById<android.view.View>(R.id.lytPickup)

val android.support.v4.app.Fragment.btnEditPickup: android.view.View
    get() = view!!.findViewById<android.view.View>(R.id.btnEditPickup)

val android.support.v4.app.Fragment.dropOffPlaceholder: com.bribelia.app.custom_ui.widget.DropOffView
    get() = view!!.findViewById<com.bribelia.app.custom_ui.widget.DropOffView>(R.id.dropOffPlaceholder)

val android.support.v4.app.Fragment.btnMyLocation: android.view.View
    get() = view!!.findViewById<android.view.View>(R.id.btnMyLocation)

val android.support.v4.app.Fragment.btnTraffic: android.view.View
    get() = view!!.findViewById<android.view.View>(R.id.btnTraffic)

val android.support.v4.app.Fragment.btnConfirmOrder: android.view.View
    get() = view!!.findViewById<android.view.View>(R.id.btnConfirmOrder)

val android.support.v4.app.Fragment.imgPicker: android.widget.ImageView
    get() = view!!.findViewById<android.widget.ImageView>(R.id.imgPicker)

val android.support.v4.app.Fragment.lytDropOffList: android.widget.LinearLayout
    get() = view!!.findViewById<android.widget.LinearLayout>(R.id.lytDropOffList)

val android.support.v4.app.Fragment.txtPickUpAddress: android.widget.TextView
    get() = view!!.findViewById<android.widget.TextView>(R.id.txtPickUpAddress)

val android.support.v4.app.Fragment.mainView: android.view.ViewGroup
    get() = view!!.findViewById<android.view.ViewGroup>(R.id.mainView)

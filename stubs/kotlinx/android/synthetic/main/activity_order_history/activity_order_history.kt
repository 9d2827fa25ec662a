// Stand-in for Kotlin Android Extensions (a compiler plugin that can't be had here): the views of
// layout/activity_order_history.xml as properties, looked up by id.
package kotlinx.android.synthetic.main.activity_order_history

import com.pickup.app.passenger.R

/**
 * Searches anew on each read; Kotlin Android Extensions caches each view.
 */
val android.app.Activity.loading: android.view.View
    get() = findViewById<android.view.View>(R.id.loading)

val android.app.Activity.lytNoResult: android.view.View
    get() = findViewById<android.view.View>(R.id.lytNoResult)

val android.app.Activity.rcl: android.support.v7.widget.RecyclerView
    get() = findViewById<android.support.v7.widget.RecyclerView>(R.id.rcl)

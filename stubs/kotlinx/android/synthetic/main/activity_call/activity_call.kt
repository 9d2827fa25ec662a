// Stand-in for Kotlin Android Extensions (a compiler plugin that can't be had here): the views of
// layout/activity_call.xml as properties, looked up by id.
package kotlinx.android.synthetic.main.activity_call

import com.pickup.app.passenger.R

/**
 * Each read calls findViewById again, where the plugin's properties cache views per activity.
 */
val android.app.Activity.txtMessage: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.txtMessage)

val android.app.Activity.txtDuration: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.txtDuration)

val android.app.Activity.txtCallerName: android.widget.TextView
    get() = findViewById<android.widget.TextView>(R.id.txtCallerName)

val android.app.Activity.btnBack: android.view.View
    get() = findViewById<android.view.View>(R.id.btnBack)

val android.app.Activity.lytButtonsSpanner: android.view.View
    get() = findViewById<android.view.View>(R.id.lytButtonsSpanner)

val android.app.Activity.btnEndCall: android.support.design.widget.FloatingActionButton
    get() = findViewById<android.support.design.widget.FloatingActionButton>(R.id.btnEndCall)

val android.app.Activity.btnAcceptCall: android.support.design.widget.FloatingActionButton
    get() = findViewById<android.support.design.widget.FloatingActionButton>(R.id.btnAcceptCall)

val android.app.Activity.imgSpeaker: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.imgSpeaker)

val android.app.Activity.imgMute: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.imgMute)

val android.app.Activity.toggleMute: android.view.View
    get() = findViewById<android.view.View>(R.id.toggleMute)

val android.app.Activity.toggleSpeaker: android.view.View
    get() = findViewById<android.view.View>(R.id.toggleSpeaker)

val android.app.Activity.imgProfile: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.imgProfile)

val android.app.Activity.content: android.view.ViewGroup
    get() = findViewById<android.view.ViewGroup>(R.id.content)

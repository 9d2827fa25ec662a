// Stand-in for Kotlin Android Extensions (a compiler plugin that can't be had here): the views of
// layout/activity_update_profile.xml as properties, looked up by id.
package kotlinx.android.synthetic.main.activity_update_profile

import com.pickup.app.passenger.R

/**
 * Each getter searches the view tree on every read, whereas Kotlin Android Extensions caches found
 * views per activity.
 */
val android.app.Activity.etName: android.widget.EditText
    get() = findViewById<android.widget.EditText>(R.id.etName)

val android.app.Activity.etEmail: android.widget.EditText
    get() = findViewById<android.widget.EditText>(R.id.etEmail)

val android.app.Activity.etPhone: android.widget.EditText
    get() = findViewById<android.widget.EditText>(R.id.etPhone)

val android.app.Activity.btnSave: android.view.View
    get() = findViewById<android.view.View>(R.id.btnSave)

val android.app.Activity.btnLogout: android.view.View
    get() = findViewById<android.view.View>(R.id.btnLogout)

val android.app.Activity.loading: android.view.View
    get() = findViewById<android.view.View>(R.id.loading)

val android.app.Activity.imgProfile: android.widget.ImageView
    get() = findViewById<android.widget.ImageView>(R.id.imgProfile)

val android.app.Activity.gtvGender: com.bribelia.app.custom_ui.widget.GenderToggleView
    get() = findViewById<com.bribelia.app.custom_ui.widget.GenderToggleView>(R.id.gtvGender)

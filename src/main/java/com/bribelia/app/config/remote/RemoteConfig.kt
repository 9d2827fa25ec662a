/*
 * Holds remote configuration read from JSON through Gson. Each property is bound to its
 * android_-prefixed key by SerializedName rather than by its Kotlin name.
 */
package com.bribelia.app.config.remote

import com.google.gson.annotations.SerializedName

/**
 * Every parameter defaults to null, so absent keys stay null. androidTheme is typed Any, so it
 * takes whatever JSON shape arrives, such as an object or a number.
 */
data class RemoteConfig(

    @SerializedName("android_is_required")
    var androidIsRequired : Boolean? = null ,

    @SerializedName("android_should_run")
    var androidShouldRun: Boolean? = null ,

    @SerializedName("android_theme")
    var androidTheme : Any?= null ,

    @SerializedName("android_api_path")
    var androidApiPath: String?= null ,

    @SerializedName("android_should_force")
    var androidShouldForce: Boolean? = null ,

    @SerializedName("android_base_url")
    var androidBaseUrl: String?= null ,

    @SerializedName("android_new_build")
    var androidNewBuild: Long? = null ,

    @SerializedName("android_new_version_name")
    var androidNewVersionName : String? = null ,

    @SerializedName("android_current_build")
    var androidCurrentBuild: Long? = null ,

    @SerializedName("android_message")
    var androidMessage: String? = null
)

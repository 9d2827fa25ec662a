/*
 * Holds one compile-time string constant naming the remote settings parameter.
 */
package com.bribelia.app.config

object AppConfig {
    /** The remote config parameter that holds this app's settings as JSON. */
    const val REMOTE_CONFIG_KEY = "android_dev"
}

/*
 * Collects shared settings: base URLs read from system properties, response codes, the statuses of
 * a trip session, and realtime database references.
 */
package com.bribelia.app.config

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

/**
 * Server addresses and shared keys. The base URLs are settings: the system properties
 * pickup.base.url and pickup.maps.url, by default a server on this machine.
 */
object Constants {
    /**
     * This is a getter, not a stored value, so a property set after startup changes every URL
     * built from it on the next read.
     */
    val BASE_URL: String
        get() = System.getProperty("pickup.base.url", "http://127.0.0.1:8080/")
    val BASE_API_URL: String
        get() = BASE_URL + "api/"
    val MAPS_BASE_URL: String
        get() = System.getProperty("pickup.maps.url", BASE_URL + "maps/")
    val IMAGE_PLACEHOLDER: String
        get() = BASE_URL + "images/placeholder.png"

    /**
     * Pairs each named response code with its integer value.
     */
    enum class ResponseCode(val value: Int) {
        SUCCESS(200),
        BLOCKED(403)
    }

    /** The statuses a trip session goes through in the realtime database. */
    enum class SessionState(val value: String) {
        ACCEPTED("accepted"),
        ARRIVED("arrived"),
        ON_TRIP("on_trip"),
        COMPLETED("completed"),
        CANCELLED("cancelled");

        companion object {
            /**
             * Matches the stored string exactly, so null, an unknown status or a different case
             * such as "ON_TRIP" all give null.
             */
            fun of(value: String?): SessionState? = values().firstOrNull { it.value == value }
        }
    }

    object FirebaseRefs {
        /**
         * Each read asks FirebaseDatabase for the default instance and returns the top-level
         * child, sessions or drivers.
         */
        val SESSIONS_REF: DatabaseReference
            get() = FirebaseDatabase.getInstance().getReference("sessions")
        val DRIVERS_REF: DatabaseReference
            get() = FirebaseDatabase.getInstance().getReference("drivers")
    }
}

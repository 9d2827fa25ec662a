/*
 * Holds one trip point as four strings that Firebase reads and writes through the getters and
 * setters. latlon is stored under the key latlng and locationName under location_name.
 * toJsonString writes three of the four into a small JSON object. Each value first passes through
 * escapeJson, so a quote or line break inside a value cannot end the string early.
 */
package com.bribelia.app.model2;

import com.google.firebase.database.PropertyName;

import kotlin.text.StringsKt;

/**
 * A point on a trip, built into the order request by toJsonString.
 */
public final class PlaceInfo {
    // latitude and longitudes
    private String latlon;

    private String address;

    private String locationName;

    private String time;

    /**
     * Firebase needs a no-argument constructor to create the object before filling it through the
     * setters.
     */
    public PlaceInfo() {}

    public PlaceInfo(String latlon, String address, String locationName, String time) {
        this.latlon = latlon;
        this.address = address;
        this.locationName = locationName;
        this.time = time;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    /**
     * The getter and setter carry the same name, so reading and writing both use the key latlng.
     * address and time keep their own names.
     */
    @PropertyName("latlng")
    public final String getLatlon() {
        return latlon;
    }

    @PropertyName("latlng")
    public final void setLatlon(String latlon) {
        this.latlon = latlon;
    }

    @PropertyName("location_name")
    public final String getLocationName() {
        return locationName;
    }

    @PropertyName("location_name")
    public final void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public final String getTime() {
        return time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    /**
     * Writes only location_name, address and latlng, each as a quoted string; time is left out.
     * After trimIndent the braces sit at column 0 and the fields are indented 4 spaces.
     */
    public final String toJsonString() {
       // String concatenation turns a null field into the text null, so a missing address is
       // written as "address" : "null". The opening newline and the trailing spaces form a blank
       // first and last line, which trimIndent drops.
       String json = "" +
               "\n" +
               "            {\n" +
               "                \"location_name\" : " + "\"" + escapeJson(locationName) + "\"" + "," +
               "\n" +
               "                \"address\" : " + "\"" + escapeJson(address) + "\"" + "," +

               "\n" +
               "                \"latlng\" : " + "\"" + escapeJson(latlon) + "\"" +
               "\n" +
               "            }\n" +
               "        ";

       // strip the common indentation
       json = StringsKt.trimIndent(json);

       return json;
    }

    // escapes characters that would end or break a JSON string value; null stays null
    static String escapeJson(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first. Otherwise the backslashes added by the later replacements
        // would be doubled again.
        return value.replace("\\", "\\\\").replace("\"", "\\\"")
                .replace("\n", "\\n").replace("\r", "\\r").replace("\t", "\\t");
    }
}

/*
 * Describes a ride order that is sent to the server as JSON and can be read back through Gson. A
 * new order starts with a pickup at the current location from SessionState and an empty drop-off
 * list, and callers fill in the rest through the setters. toJsonString builds the request body by
 * string concatenation. It hands the pickup and each drop-off to PlaceInfo.toJsonString and the
 * note to PlaceInfo.escapeJson. It sends only driver_id, service_id, promo_code_id, pickup,
 * dropoffs, note, distance and duration.
 */
package com.bribelia.app.model2;

import com.google.gson.annotations.SerializedName;
import com.bribelia.app.config.SessionState;
import com.bribelia.app.ui.extensions.FormatUtils;

import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;

public final class Order {
    private Integer id;

    /**
     * Gson reads and writes these fields under the snake_case keys given in SerializedName; fields
     * without the annotation use their own names.
     */
    @SerializedName("passenger_id")
    private Integer passengerId;

    @SerializedName("driver_id")
    private Integer driverId;

    @SerializedName("service_id")
    private Integer serviceId;

    @SerializedName("promo_code_id")
    private Integer promoCodeId;

    @SerializedName("passenger_delete")
    private Integer passengerDelete;

    @SerializedName("driver_delete")
    private Integer driverDelete;

    private Integer cancel;
    private Double distance;
    private Integer duration;
    private Double price;
    private PlaceInfo pickup;
    private ArrayList<PlaceInfo> dropoffs;
    /**
     * note starts empty rather than null for the no-argument constructor, though the full
     * constructor can still store null.
     */
    private String note = "";

    /**
     * The pickup place is created here so a new order always has a pickup; only its latlon is set,
     * from the session's current position.
     */
    public Order() {
        pickup = new PlaceInfo();
        // get current location
        pickup.setLatlon(SessionState.INSTANCE.getCurrentLatLng());
        dropoffs = new ArrayList<PlaceInfo>();
    }

    public Order(Integer id, Integer passengerId, Integer driverId, Integer serviceId,
                 Integer promoCodeId, Integer passengerDelete, Integer driverDelete,
                 Integer cancel, Double distance, Integer duration, Double price,
                 PlaceInfo pickup, ArrayList<PlaceInfo> dropoffs, String note) {
        this.id = id;
        this.passengerId = passengerId;
        this.driverId = driverId;
        this.serviceId = serviceId;
        this.promoCodeId = promoCodeId;
        this.passengerDelete = passengerDelete;
        this.driverDelete = driverDelete;
        this.cancel = cancel;
        this.distance = distance;
        this.duration = duration;
        this.price = price;
        this.pickup = pickup;
        this.dropoffs = dropoffs;
        this.note = note;
    }

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    public final Integer getPassengerId() {
        return passengerId;
    }

    public final void setPassengerId(Integer passengerId) {
        this.passengerId = passengerId;
    }

    public final Integer getDriverId() {
        return driverId;
    }

    public final void setDriverId(Integer driverId) {
        this.driverId = driverId;
    }

    public final Integer getServiceId() {
        return serviceId;
    }

    public final void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    public final Integer getPromoCodeId() {
        return promoCodeId;
    }

    public final void setPromoCodeId(Integer promoCodeId) {
        this.promoCodeId = promoCodeId;
    }

    public final Integer getPassengerDelete() {
        return passengerDelete;
    }

    public final void setPassengerDelete(Integer passengerDelete) {
        this.passengerDelete = passengerDelete;
    }

    public final Integer getDriverDelete() {
        return driverDelete;
    }

    public final void setDriverDelete(Integer driverDelete) {
        this.driverDelete = driverDelete;
    }

    public final Integer getCancel() {
        return cancel;
    }

    public final void setCancel(Integer cancel) {
        this.cancel = cancel;
    }

    public final Double getDistance() {
        return distance;
    }

    public final void setDistance(Double distance) {
        this.distance = distance;
    }

    public final Integer getDuration() {
        return duration;
    }

    public final void setDuration(Integer duration) {
        this.duration = duration;
    }

    public final Double getPrice() {
        return price;
    }

    public final void setPrice(Double price) {
        this.price = price;
    }

    public final PlaceInfo getPickup() {
        return pickup;
    }

    public final void setPickup(PlaceInfo pickup) {
        this.pickup = pickup;
    }

    public final ArrayList<PlaceInfo> getDropoffs() {
        return dropoffs;
    }

    public final void setDropoffs(ArrayList<PlaceInfo> dropoffs) {
        this.dropoffs = dropoffs;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    /**
     * Turns the drop-offs into comma-separated JSON objects without brackets, and toJsonString
     * wraps the result in the array. A null or empty list gives an empty string. If toJsonString
     * throws for a place, the exception is logged and the objects already collected are still
     * returned.
     */
    private String getDropOffsJson() {
        final ArrayList<String> jsonList = new ArrayList<String>();
        try {
            if (this.dropoffs != null) {
                if (this.dropoffs.size() > 0) {

                    for (PlaceInfo location : this.dropoffs) {
                        jsonList.add(location.toJsonString());

                    }
                }
            }
        } catch(Exception ex) {
            FormatUtils.logException(ex);
        }

        // The arguments are separator, prefix, postfix, no limit (-1), truncation text and no
        // transform, so two places A and B yield "A,B".
        return CollectionsKt.joinToString(jsonList, ",", "", "", -1, "...", null);
    }

    /**
     * Create json from object.
     */
    public final String toJsonString() {
        // Each value is concatenated in directly, so a null driver_id or service_id becomes the
        // JSON literal null. id, the passenger fields, the delete flags, cancel and price are not
        // sent.
        String json = "" +
                "\n" +
                "    \t{\n" +
                "    \t\t\"driver_id\" : " + driverId + "," +
                "\n" +
                "    \t\t\"service_id\" : " + serviceId + "," ;

        // A null pickup is written as null, and a null distance or duration as 0. With no
        // drop-offs the array holds only whitespace and parses as an empty array.
        json +=
                "\n" +
                "    \t\t\"promo_code_id\" : " + promoCodeId +

                // location json
                ",\n" +
                "\t\t\t" + "\"pickup\" : " + (pickup != null ? pickup.toJsonString() : null) + "," +
                "\n" +
                // drop off array
                "\t\t\t\"dropoffs\" : [\n" +
                "\t\t\t\t" + getDropOffsJson() + "\n" +
                "\t\t\t]," +

                // note
                "\n" +
                "\t\t\t\"note\" : \"" + PlaceInfo.escapeJson(this.note) + "\"" +

                // distance
                ",\n" +
                "\t\t\t" + "\"distance\" : " + (this.distance == null ? (Number) 0 : this.distance) + "," +

                // duration
                "\n" +
                "\t\t\t" + "\"duration\" : " + (this.duration == null ? 0 : this.duration)

                // end
                + "\n   \t \t}\n" +
                "\t\t";

        // strip the common indentation
        json = StringsKt.trimIndent(json);
        // trimIndent also drops the first and last lines because both are blank, so the text
        // starts on the opening-brace line and ends on the closing-brace line.
        return json;
    }


    /**
     * note is not included in this text.
     */
    @Override
    public String toString() {
        return "Order(" +
                "id=" + id +
                ", passengerId=" + passengerId +
                ", driverId=" + driverId +
                ", serviceId=" + serviceId +
                ", promoCodeId=" + promoCodeId +
                ", passengerDelete=" + passengerDelete +
                ", driverDelete=" + driverDelete +
                ", cancel=" + cancel +
                ", distance=" + distance +
                ", duration=" + duration +
                ", price=" + price +
                ", pickup=" + pickup +
                ", dropoffs=" + dropoffs +
                ")";
    }
}

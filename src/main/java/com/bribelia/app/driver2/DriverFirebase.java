/*
 * Holds one driver record as read from or written to the Firebase Realtime Database: position,
 * distance, service, status, radius, plus key and duration. Firebase maps each database key to a
 * property through the public getters and setters. It uses the name implied by the accessor unless
 * a PropertyName annotation gives a snake_case key. The class has no logic; values are stored by
 * the constructors or setters and read back unchanged.
 */
package com.bribelia.app.driver2;

import com.google.firebase.database.IgnoreExtraProperties;
import com.google.firebase.database.PropertyName;

/**
 * Database children with no matching property are skipped instead of producing warnings, so extra
 * fields on a driver node don't stop the mapping.
 */
@IgnoreExtraProperties
public final class DriverFirebase {
    private Double distance;
    private Double latitude;
    private Double longtitude;
    private Integer id;
    private Integer serviceId;
    private Integer driverStatus;
    private Double radius;
    private String status;
    /**
     * key and duration are left out of the full constructor, so they stay null until their setters
     * run.
     */
    private String key;
    private Integer duration;

    /**
     * Firebase needs this public no-argument constructor to create an instance before it fills the
     * object through the setters.
     */
    public DriverFirebase() {
    }

    public DriverFirebase(final Double distance, final Double latitude,
                          final Double longtitude, final Integer id, final Integer serviceId,
                          final Integer driverStatus, final Double radius, final String status) {
        this();
        this.distance = distance;
        this.latitude = latitude;
        this.longtitude = longtitude;
        this.id = id;
        this.serviceId = serviceId;
        this.driverStatus = driverStatus;
        this.radius = radius;
        this.status = status;
    }

    public final Double getDistance() {
        return distance;
    }

    public final void setDistance(Double distance) {
        this.distance = distance;
    }

    public final Double getLatitude() {
        return latitude;
    }

    public final void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public final Double getLongtitude() {
        return longtitude;
    }

    public final void setLongtitude(Double longtitude) {
        this.longtitude = longtitude;
    }

    public final Integer getId() {
        return id;
    }

    public final void setId(Integer id) {
        this.id = id;
    }

    /**
     * The getter and the setter carry the same name so that reading and writing agree on the
     * service_id key; driver_status below follows the same rule.
     */
    @PropertyName("service_id")
    public final Integer getServiceId() {
        return serviceId;
    }

    @PropertyName("service_id")
    public final void setServiceId(Integer serviceId) {
        this.serviceId = serviceId;
    }

    @PropertyName("driver_status")
    public final Integer getDriverStatus() {
        return driverStatus;
    }

    @PropertyName("driver_status")
    public final void setDriverStatus(Integer driverStatus) {
        this.driverStatus = driverStatus;
    }

    public final Double getRadius() {
        return radius;
    }

    public final void setRadius(Double radius) {
        this.radius = radius;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }

    public final String getKey() {
        return key;
    }

    public final void setKey(String key) {
        this.key = key;
    }

    public final Integer getDuration() {
        return duration;
    }

    public final void setDuration(Integer duration) {
        this.duration = duration;
    }

    /**
     * key and duration are not included in this text.
     */
    @Override
    public String toString() {
        return "DriverFirebase(" +
                "distance=" + distance +
                ", latitude=" + latitude +
                ", serviceId=" + serviceId +
                ", longtitude=" + longtitude +
                ", id=" + id +
                ", driverStatus=" + driverStatus +
                ", radius=" + radius +
                ", status=" + status +
                ")";
    }
}

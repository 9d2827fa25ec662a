// Stand-in for the maps web API (directions and distance matrix; a server that can't be had
// here): answers from the coordinates it is sent, with great-circle distances, a duration at
// city driving speed, and the straight path through the points as an encoded polyline.
package com.bribelia.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MapsApi {
    /** Average city driving speed, metres per second (25 km/h). */
    static final double SPEED = 25000.0 / 3600.0;

    private MapsApi() {
    }

    static JsonObject answer(String call, Map<String, String> query) {
        if (call.equals("directions/json")) return directions(query);
        if (call.equals("distancematrix/json")) return distanceMatrix(query);
        JsonObject body = new JsonObject();
        body.addProperty("status", "INVALID_REQUEST");
        return body;
    }

    /**
     * Unlike the real web API, each leg here is the straight great-circle line between points
     * rather than a road route, and durations assume a fixed 25 km/h. The status is always OK,
     * never ZERO_RESULTS or NOT_FOUND.
     */
    private static JsonObject directions(Map<String, String> query) {
        List<double[]> path = new ArrayList<>();
        path.add(point(query.get("origin")));
        String waypoints = query.get("waypoints");
        // Waypoints are kept in the given order. The real API's "optimize:true" prefix is not
        // understood here and makes point throw.
        if (waypoints != null && !waypoints.isEmpty()) for (String waypoint : waypoints.split("\\|")) path.add(point(waypoint));
        path.add(point(query.get("destination")));
        double south = 90, north = -90, west = 180, east = -180;
        for (double[] p : path) {
            south = Math.min(south, p[0]);
            north = Math.max(north, p[0]);
            west = Math.min(west, p[1]);
            east = Math.max(east, p[1]);
        }
        JsonArray legs = new JsonArray();
        for (int i = 1; i < path.size(); i++) {
            JsonObject leg = new JsonObject();
            double metres = metres(path.get(i - 1), path.get(i));
            leg.add("distance", measure(Math.round(metres), "m"));
            leg.add("duration", measure(Math.round(metres / SPEED), "s"));
            legs.add(leg);
        }
        JsonObject route = new JsonObject();
        route.addProperty("summary", "");
        route.add("bounds", bounds(south, west, north, east));
        JsonObject polyline = new JsonObject();
        polyline.addProperty("points", encode(path));
        route.add("overview_polyline", polyline);
        route.add("legs", legs);
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject body = new JsonObject();
        body.add("routes", routes);
        body.addProperty("status", "OK");
        return body;
    }

    private static JsonObject distanceMatrix(Map<String, String> query) {
        String[] origins = query.get("origins").split("\\|");
        String[] destinations = query.get("destinations").split("\\|");
        JsonArray rows = new JsonArray();
        for (String origin : origins) {
            JsonArray elements = new JsonArray();
            for (String destination : destinations) {
                double metres = metres(point(origin), point(destination));
                JsonObject element = new JsonObject();
                element.add("distance", measure(Math.round(metres), "m"));
                element.add("duration", measure(Math.round(metres / SPEED), "s"));
                element.addProperty("status", "OK");
                elements.add(element);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        JsonObject body = new JsonObject();
        body.add("rows", rows);
        body.addProperty("status", "OK");
        return body;
    }

    private static JsonObject measure(long value, String unit) {
        JsonObject measure = new JsonObject();
        measure.addProperty("value", value);
        measure.addProperty("text", unit.equals("m") ? String.format("%.1f km", value / 1000.0) : (value / 60) + " mins");
        return measure;
    }

    private static JsonObject bounds(double south, double west, double north, double east) {
        JsonObject southwest = new JsonObject();
        southwest.addProperty("lat", south);
        southwest.addProperty("lng", west);
        JsonObject northeast = new JsonObject();
        northeast.addProperty("lat", north);
        northeast.addProperty("lng", east);
        JsonObject bounds = new JsonObject();
        bounds.add("southwest", southwest);
        bounds.add("northeast", northeast);
        return bounds;
    }

    /**
     * Only "lat,lng" text is accepted. Place names and addresses, which the real API takes, throw
     * here instead of giving a status.
     */
    static double[] point(String latLng) {
        String[] parts = latLng.split(",");
        return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
    }

    /** Great-circle distance in metres. */
    static double metres(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]), lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1, dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The encoded polyline format of the maps web API. */
    static String encode(List<double[]> path) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : path) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }
}

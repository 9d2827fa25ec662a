// Stand-in for the app's backend API (a server that can't be had here): a small working
// replacement on loopback. It keeps users, their bearer tokens, orders and the catalogue in
// memory, seeded from seed.json, and answers in the JSON shapes the app's response classes read.
package com.bribelia.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Requests reach handle, which parses each one through Request, runs route while holding the
 * instance lock, and writes back the Reply it gets; any RuntimeException becomes a 500 JSON
 * failure that names only the exception class. The synchronized helpers that seed or inspect state
 * (addUser, addOrder, tokenFor, latestOrder and the rest) take the same lock, so they never
 * interleave with a request being routed. route serves photos, the two HTML pages and /maps/
 * without sign-in, lets the three login calls and auth/register through, and for every other /api/
 * call maps the bearer token to a uid and then to a user, answering 401 when there is none and 403
 * when that user is blocked. Creating an order appends it to the user's history and writes its
 * session under sessions/session-<order id> in the realtime database, and cancelling writes to
 * that same session.
 */
public final class Backend {
    private static final int PAGE_SIZE = 20;
    private static Backend running;

    private final HttpServer server;
    private final Gson gson = new Gson();
    /** The catalogue: service_types, news, about_us, cancel_reasons, pages. */
    final JsonObject data;
    /** Users by the uid of their sign-in account. */
    final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** Bearer tokens to uids. */
    private final Map<String, String> tokens = new HashMap<>();
    /** Order history by user id, newest last. */
    final Map<Integer, JsonArray> orders = new HashMap<>();
    /** Uploaded photos by file name; the seeded ones are read from images/ beside seed.json. */
    private final Map<String, byte[]> photos = new HashMap<>();
    private int nextUserId = 1;
    private int lastOrderId = 1000;
    private final Map<String, Integer> cancellations = new HashMap<>();

    private Backend() throws IOException {
        try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Starts the backend on a free loopback port (once per process) and points the app's base-URL
     * setting at it.
     */
    public static synchronized Backend start() {
        if (running == null) {
            try {
                running = new Backend();
            } catch (IOException e) {
                throw new IllegalStateException("The backend stand-in could not start", e);
            }
            System.setProperty("pickup.base.url", running.baseUrl());
        }
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The user registered for the sign-in account uid, or null. */
    public synchronized JsonObject user(String uid) {
        return users.get(uid);
    }

    /** Registers a user for the sign-in account uid, as a registration would. */
    public synchronized JsonObject addUser(String uid, String name, String email, String phone, String provider) {
        JsonObject user = new JsonObject();
        user.addProperty("id", nextUserId++);
        user.addProperty("name", name);
        user.addProperty("email", email);
        user.addProperty("phone", phone);
        user.addProperty("provider", provider);
        user.addProperty("qbname", "pickup_passenger_" + user.get("id").getAsInt());
        users.put(uid, user);
        return user;
    }

    /** Blocks or unblocks the user of uid: a blocked user's calls answer 403. */
    public synchronized void setBlocked(String uid, boolean blocked) {
        users.get(uid).addProperty("blocked", blocked);
    }

    /** Adds a service type to the catalogue. */
    public synchronized void addServiceType(JsonObject serviceType) {
        data.getAsJsonArray("service_types").add(serviceType);
    }

    /** Adds a news item; the newest is listed first. */
    public synchronized void addNews(JsonObject news) {
        JsonArray all = data.getAsJsonArray("news");
        JsonArray updated = new JsonArray();
        updated.add(news);
        updated.addAll(all);
        data.add("news", updated);
    }

    /** Adds a finished order to the history of the user with the given id. */
    public synchronized void addOrder(int userId, JsonObject order) {
        orders.computeIfAbsent(userId, id -> new JsonArray()).add(order);
    }

    /** Changes the company's contact details that about us shows. */
    public synchronized JsonObject aboutUs() {
        return data.getAsJsonObject("about_us");
    }

    /** A new bearer token for the user of uid. */
    public synchronized String tokenFor(String uid) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, uid);
        return token;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Request request = new Request(exchange);
            Reply reply;
            synchronized (this) {
                reply = route(request);
            }
            byte[] body = reply.body;
            exchange.getResponseHeaders().add("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.code, body.length == 0 ? -1 : body.length);
            if (body.length > 0) try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            byte[] body = ("{\"success\":false,\"message\":\"" + e.getClass().getSimpleName() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    private Reply route(Request r) {
        String path = r.path;
        if (path.startsWith("/images/")) {
            byte[] photo = photos.get(path.substring("/images/".length()));
            // The seeded services' photos ship beside seed.json.
            if (photo == null) try (InputStream in = Backend.class.getResourceAsStream(path.substring(1))) {
                if (in != null) photo = in.readAllBytes();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return photo == null ? new Reply(404, "text/plain", new byte[0]) : new Reply(200, "image/jpeg", photo);
        }
        if (path.equals("/privacy_and_policy") || path.equals("/terms_and_conditions")) {
            String page = data.getAsJsonObject("pages").get(path.substring(1)).getAsString();
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
        if (path.startsWith("/maps/")) return json(200, MapsApi.answer(path.substring("/maps/".length()), r.fields));
        if (!path.startsWith("/api/")) return json(404, failure("Not found"));
        String call = path.substring("/api/".length());
        switch (call) {
            case "auth/login":
            case "auth/social-login":
            case "auth/token-login":
                return login(r.fields.get("id_token"));
            case "auth/register":
                return register(r);
        }
        String uid = tokens.get(r.bearer());
        JsonObject user = uid == null ? null : users.get(uid);
        if (user == null) return json(401, failure("Unauthenticated"));
        if (user.has("blocked") && user.get("blocked").getAsBoolean()) return json(403, failure("BLOCKED"));
        switch (call) {
            case "service-types":
                JsonArray services = data.getAsJsonArray("service_types").deepCopy();
                for (JsonElement service : services) {
                    JsonObject shape = service.getAsJsonObject();
                    if (shape.has("photo") && !shape.get("photo").getAsString().contains("//")) {
                        shape.addProperty("photo", baseUrl() + shape.get("photo").getAsString());
                    }
                }
                return json(200, withData(services));
            case "news":
                return json(200, page(data.getAsJsonArray("news"), r.page()));
            case "orders/history":
                JsonArray history = orders.getOrDefault(user.get("id").getAsInt(), new JsonArray());
                JsonArray newestFirst = new JsonArray();
                for (int i = history.size() - 1; i >= 0; i--) newestFirst.add(history.get(i));
                return json(200, page(newestFirst, r.page()));
            case "about-us":
                return json(200, withData(data.get("about_us")));
            case "cancel-reasons":
                JsonObject reasons = success(null);
                reasons.add("result", data.get("cancel_reasons"));
                return json(200, reasons);
            case "orders":
                return createOrder(user, JsonParser.parseString(r.json).getAsJsonObject());
            case "orders/cancel":
                return cancelOrder(user, r.fields.get("session_id"), r.fields.get("reason_id"));
            case "profile":
            case "profile/update":
                updateProfile(user, r);
                JsonObject body = success(user);
                body.addProperty("token", r.bearer());
                return json(200, body);
        }
        return json(404, failure("Not found"));
    }

    /**
     * Stores the order in the user's history, prices it by the service's fares, and opens its
     * session in the realtime database for drivers to take; answers the session's key.
     */
    private Reply createOrder(JsonObject user, JsonObject order) {
        JsonObject service = null;
        for (JsonElement candidate : data.getAsJsonArray("service_types")) {
            if (order.has("service_id") && !order.get("service_id").isJsonNull()
                    && candidate.getAsJsonObject().get("id").getAsInt() == order.get("service_id").getAsInt()) service = candidate.getAsJsonObject();
        }
        if (service == null) return json(200, failure("Unknown service."));
        int distance = order.get("distance").getAsNumber().intValue();
        int duration = order.get("duration").getAsNumber().intValue();
        double price = Math.round((service.get("fare_in_1km").getAsInt() * distance / 1000.0
                + service.get("fare_in_1minute").getAsInt() * duration / 60.0) / 100) * 100.0;
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
        int orderId = ++lastOrderId;

        JsonObject history = new JsonObject();
        history.addProperty("id", orderId);
        history.addProperty("service_id", service.get("id").getAsInt());
        history.add("service", service);
        history.addProperty("distance", distance);
        history.addProperty("duration", duration);
        history.addProperty("price", (int) price);
        history.addProperty("ap_price", (int) price);
        JsonObject pickup = order.getAsJsonObject("pickup").deepCopy();
        pickup.addProperty("created_at", now);
        history.add("pickup", pickup);
        history.add("dropoffs", order.get("dropoffs"));
        history.addProperty("created_at", now);
        addOrder(user.get("id").getAsInt(), history);

        Map<String, Object> session = new LinkedHashMap<>();
        session.put("order_id", orderId);
        session.put("status", "searching");
        session.put("distance", distance);
        session.put("duration", duration);
        session.put("price", price);
        session.put("ap_price", price);
        session.put("note", order.has("note") ? order.get("note").getAsString() : "");
        Map<String, Object> passenger = new LinkedHashMap<>();
        passenger.put("id", user.get("id").getAsInt());
        for (String field : new String[]{"name", "phone", "email", "photo", "qbname"}) {
            if (user.has(field) && !user.get(field).isJsonNull()) passenger.put(field, user.get(field).getAsString());
        }
        if (user.has("qbid")) passenger.put("qbid", user.get("qbid").getAsString());
        session.put("passenger", passenger);
        Map<String, Object> serviceShape = new LinkedHashMap<>();
        serviceShape.put("id", service.get("id").getAsInt());
        serviceShape.put("name", service.get("name").getAsString());
        serviceShape.put("fareIn1km", service.get("fare_in_1km").getAsInt());
        serviceShape.put("fareIn1minute", service.get("fare_in_1minute").getAsInt());
        serviceShape.put("passengerAmount", service.get("passenger_amount").getAsInt());
        session.put("service", serviceShape);
        Map<String, Object> route = new LinkedHashMap<>();
        route.put("pickup", place(order.getAsJsonObject("pickup"), now));
        java.util.List<Object> dropOffs = new java.util.ArrayList<>();
        for (JsonElement dropOff : order.getAsJsonArray("dropoffs")) dropOffs.add(place(dropOff.getAsJsonObject(), now));
        route.put("dropoffs", dropOffs);
        session.put("route", route);

        String key = "session-" + orderId;
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference("sessions").child(key).setValue(session);
        JsonObject body = success(null);
        body.addProperty("result", key);
        return json(200, body);
    }

    private static Map<String, Object> place(JsonObject place, String createdAt) {
        Map<String, Object> shape = new LinkedHashMap<>();
        shape.put("locationName", place.has("location_name") ? place.get("location_name").getAsString() : null);
        shape.put("address", place.has("address") ? place.get("address").getAsString() : null);
        shape.put("latlng", place.has("latlng") ? place.get("latlng").getAsString() : null);
        shape.put("createdAt", createdAt);
        return shape;
    }

    /** Cancels the session for the given reason, as the passenger asked. */
    private Reply cancelOrder(JsonObject user, String sessionId, String reasonId) {
        if (sessionId == null || reasonId == null) return json(200, failure("A session and a reason are required."));
        com.google.firebase.database.DatabaseReference session = com.google.firebase.database.FirebaseDatabase.getInstance()
                .getReference("sessions").child(sessionId);
        session.child("status").setValue("cancelled");
        session.child("cancel_reason_id").setValue(Integer.valueOf(reasonId));
        session.child("cancelled_by").setValue("passenger");
        cancellations.put(sessionId, Integer.valueOf(reasonId));
        return json(200, success(null));
    }

    /** The order most recently sent, as the history keeps it. */
    public synchronized JsonObject latestOrder() {
        JsonObject latest = null;
        for (JsonArray history : orders.values()) {
            for (JsonElement order : history) {
                if (latest == null || order.getAsJsonObject().get("id").getAsInt() > latest.get("id").getAsInt()) latest = order.getAsJsonObject();
            }
        }
        return latest;
    }

    /** The reason the passenger gave for cancelling the session, or null. */
    public synchronized Integer cancelReason(String sessionId) {
        return cancellations.get(sessionId);
    }

    /** 200 with the user and a new bearer token when the account has a user, else 202 NOT_EXIST. */
    private Reply login(String idToken) {
        String uid = uid(idToken);
        if (uid == null) return json(401, failure("Invalid ID token"));
        JsonObject user = users.get(uid);
        if (user == null) {
            JsonObject body = failure("NOT_EXIST");
            return json(202, body);
        }
        if (user.has("blocked") && user.get("blocked").getAsBoolean()) return json(403, failure("BLOCKED"));
        JsonObject body = success(user);
        body.addProperty("token", tokenFor(uid));
        return json(200, body);
    }

    private Reply register(Request r) {
        String idToken = r.fields.get("id_token");
        String uid = uid(idToken);
        if (uid == null) return json(401, failure("Invalid ID token"));
        if (users.containsKey(uid)) return json(200, failure("This account is already registered."));
        JsonObject claims = claims(idToken);
        String name = r.fields.get("name");
        if (name == null || name.trim().isEmpty()) return json(200, failure("The name is required."));
        JsonObject user = addUser(uid, name.trim(), blankToNull(r.fields.get("email")), blankToNull(r.fields.get("phone")),
                claims.has("provider") && !claims.get("provider").isJsonNull() ? claims.get("provider").getAsString() : null);
        user.addProperty("gender", r.fields.get("gender"));
        if (r.fields.get("avatar") != null) user.addProperty("photo", r.fields.get("avatar"));
        storePhoto(user, r);
        JsonObject body = success(user);
        body.addProperty("token", tokenFor(uid));
        return json(200, body);
    }

    private void updateProfile(JsonObject user, Request r) {
        for (String field : new String[]{"name", "email", "phone", "gender", "firebase_token"}) {
            String value = r.fields.get(field);
            if (value != null) user.addProperty(field, value);
        }
        if (r.fields.get("qbid") != null) user.addProperty("qbid", Integer.valueOf(r.fields.get("qbid")));
        storePhoto(user, r);
    }

    private void storePhoto(JsonObject user, Request r) {
        byte[] photo = r.files.get("photo");
        if (photo == null) return;
        String name = "user_" + user.get("id").getAsInt() + "_" + photos.size() + ".jpg";
        photos.put(name, photo);
        user.addProperty("photo", baseUrl() + "images/" + name);
    }

    /** The uid the sign-in service put in an ID token, or null when it is not one. */
    static String uid(String idToken) {
        JsonObject claims = claims(idToken);
        return claims != null && claims.has("uid") ? claims.get("uid").getAsString() : null;
    }

    static JsonObject claims(String idToken) {
        if (idToken == null) return null;
        try {
            return JsonParser.parseString(new String(Base64.getUrlDecoder().decode(idToken), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String blankToNull(String value) {
        return value == null || value.trim().isEmpty() ? null : value.trim();
    }

    private static JsonObject withData(JsonElement data) {
        JsonObject body = new JsonObject();
        body.add("data", data);
        return body;
    }

    private static JsonObject page(JsonArray all, int page) {
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < all.size() && i < page * PAGE_SIZE; i++) result.add(all.get(i));
        JsonObject body = success(null);
        body.add("result", result);
        return body;
    }

    private static JsonObject success(JsonElement result) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        body.addProperty("message", "");
        if (result != null) body.add("result", result);
        return body;
    }

    private static JsonObject failure(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("message", message);
        return body;
    }

    private Reply json(int code, JsonObject body) {
        return new Reply(code, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    /** A request's path, query, headers, and its form or multipart fields and files. */
    private static final class Request {
        final String path;
        final Map<String, String> fields = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        String json;
        private final HttpExchange exchange;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            path = exchange.getRequestURI().getPath();
            parseForm(exchange.getRequestURI().getRawQuery());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            }
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(bytes.toString("UTF-8"));
            } else if (type != null && type.startsWith("application/json")) {
                json = bytes.toString("UTF-8");
            } else if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(bytes.toByteArray(), type.substring(type.indexOf("boundary=") + 9));
            }
        }

        String bearer() {
            String header = exchange.getRequestHeaders().getFirst("Authorization");
            return header != null && header.startsWith("Bearer ") ? header.substring(7) : null;
        }

        int page() {
            try {
                return Math.max(1, Integer.parseInt(fields.getOrDefault("page", "1")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        private void parseForm(String form) throws IOException {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) continue;
                String headers = part.substring(0, split);
                String content = part.substring(split + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
                if (!name.find()) continue;
                byte[] value = content.getBytes(StandardCharsets.ISO_8859_1);
                if (headers.contains("filename=")) files.put(name.group(1), value);
                else fields.put(name.group(1), new String(value, StandardCharsets.UTF_8));
            }
        }
    }
}

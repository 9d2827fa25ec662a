// Stand-in for Firebase Realtime Database (not served here; a server): one in-memory tree per
// process, whose listeners are told on the main thread after every write under or above them.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private final Map<String, Object> root = new LinkedHashMap<>();
    private final List<Object[]> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static FirebaseDatabase getInstance() {
        return FirebaseApp.getInstance().get(FirebaseDatabase.class);
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path == null ? "" : path.replaceAll("^/+|/+$", ""));
    }

    synchronized Object read(String path) {
        Object node = root;
        for (String part : split(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(part);
        }
        return node == root && root.isEmpty() ? null : ClassMapper.copy(node);
    }

    @SuppressWarnings("unchecked")
    void write(String path, Object value) {
        synchronized (this) {
            String[] parts = split(path);
            Map<String, Object> node = root;
            for (int i = 0; i < parts.length - 1; i++) {
                Object next = node.get(parts[i]);
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(parts[i], next);
                }
                node = (Map<String, Object>) next;
            }
            if (parts.length == 0) {
                root.clear();
                if (value instanceof Map) root.putAll((Map<String, Object>) value);
            } else if (value == null) {
                node.remove(parts[parts.length - 1]);
            } else {
                node.put(parts[parts.length - 1], value);
            }
        }
        for (Object[] entry : new ArrayList<>(listeners)) {
            String watched = ((Query) entry[0]).path;
            // Every write on the same branch sends the snapshot again, even when the value read
            // there has not changed. Firebase raises a value event only when the data at the
            // location changes.
            if (watched.isEmpty() || path.isEmpty() || path.equals(watched) || path.startsWith(watched + "/") || watched.startsWith(path + "/")) {
                tell(entry);
            }
        }
    }

    void listen(Query query, ValueEventListener listener, boolean once) {
        Object[] entry = {query, listener, once};
        if (!once) listeners.add(entry);
        tell(entry);
    }

    void remove(ValueEventListener listener) {
        listeners.removeIf(entry -> entry[1] == listener);
    }

    private void tell(Object[] entry) {
        main.post(() -> {
            // onCancelled is never called here, while Firebase calls it when a read is refused,
            // such as on a permission denial.
            if (!(Boolean) entry[2] && !listeners.contains(entry)) return;
            ((ValueEventListener) entry[1]).onDataChange(((Query) entry[0]).snapshot());
        });
    }

    private static String[] split(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }
}

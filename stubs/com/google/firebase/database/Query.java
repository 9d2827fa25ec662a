// Stand-in for Firebase Realtime Database (not served here): a read of a location, optionally
// limited to the children whose given child equals a value.
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;

public class Query {
    final FirebaseDatabase database;
    final String path;
    final String orderBy;
    final Object equalTo;

    Query(FirebaseDatabase database, String path, String orderBy, Object equalTo) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.equalTo = equalTo;
    }

    public Query orderByChild(String child) {
        return new Query(database, path, child, null);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, value);
    }

    public void addValueEventListener(ValueEventListener listener) {
        database.listen(this, listener, false);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(this, listener, true);
    }

    public void removeEventListener(ValueEventListener listener) {
        // This removes the listener from every location it watches, not only from this query as
        // Firebase does.
        database.remove(listener);
    }

    DataSnapshot snapshot() {
        Object value = database.read(path);
        if (orderBy != null && value instanceof Map) {
            Map<String, Object> matching = new LinkedHashMap<>();
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                Object field = child.getValue() instanceof Map ? ((Map<?, ?>) child.getValue()).get(orderBy) : null;
                // Matches keep the tree's insertion order, while Firebase sorts the children of an
                // orderByChild query by that child's value.
                if (equalTo == null || equalTo.equals(field)) matching.put(String.valueOf(child.getKey()), child.getValue());
            }
            value = matching.isEmpty() ? null : matching;
        }
        int slash = path.lastIndexOf('/');
        return new DataSnapshot(path.isEmpty() ? null : path.substring(slash + 1), value);
    }
}

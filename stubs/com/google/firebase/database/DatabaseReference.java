// Stand-in for Firebase Realtime Database (not served here): a location in the tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path, null, null);
    }

    public DatabaseReference child(String child) {
        return new DatabaseReference(database, path.isEmpty() ? child : path + "/" + child);
    }

    /** Writes the value (a map, list, plain value or an object of properties) and tells listeners. */
    public Task<Void> setValue(Object value) {
        database.write(path, ClassMapper.serialize(value));
        // The task is complete at once, where Firebase completes it only after the server accepts
        // the write.
        return Tasks.forResult(null);
    }
}

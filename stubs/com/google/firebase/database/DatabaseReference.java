// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database): a path in
// the in-memory database (see FirebaseDatabase).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {
    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, 0);
    }

    /** pathString may hold several keys separated by '/'. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) childPath.add(key);
        }
        return new DatabaseReference(database, childPath);
    }

    /**
     * The app never writes (its server does); a test or a run plays the server's part with this. A
     * map, list, String, Boolean, number or model object (mapped by Gson; null removes) replaces the
     * value here, and the listeners whose data changed hear of it.
     */
    public Task<Void> setValue(Object value) {
        database.set(path, Nodes.fromValue(value));
        return Tasks.forResult(null);
    }
}

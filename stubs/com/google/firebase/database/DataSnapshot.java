// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database): an unchanging
// copy of the data at a path of the in-memory database.
package com.google.firebase.database;

import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    public boolean exists() {
        return node != null;
    }

    /** HashMap, ArrayList (children keyed 0..n), String, Boolean, Long, Double, or null. */
    @Nullable
    public Object getValue() {
        return Nodes.toJava(node);
    }

    /**
     * The value mapped onto valueType by Gson (fields named as the keys, @Exclude fields left alone),
     * or null if there is none; DatabaseException if it does not fit.
     */
    @Nullable
    public <T> T getValue(Class<T> valueType) {
        return Nodes.toClass(node, valueType);
    }

    public DataSnapshot child(String path) {
        List<String> keys = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) keys.add(part);
        }
        return new DataSnapshot(keys.get(keys.size() - 1), Nodes.at(node, keys));
    }

    /** In key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        for (Map.Entry<String, Object> child : Nodes.children(node).entrySet()) {
            children.add(new DataSnapshot(child.getKey(), child.getValue()));
        }
        return children;
    }
}

// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database): a path in the in-memory
// database (see FirebaseDatabase), optionally cut to the children up to a key and to the last n.
package com.google.firebase.database;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String endAt;
    private final int limitToLast;

    Query(FirebaseDatabase database, List<String> path, String endAt, int limitToLast) {
        this.database = database;
        this.path = path;
        this.endAt = endAt;
        this.limitToLast = limitToLast;
    }

    /** No child here has a priority, so the key order is the order children are always in. */
    public Query orderByKey() {
        return new Query(database, path, endAt, limitToLast);
    }

    /** Keeps the children whose key is at most the given one (the app calls it after orderByKey). */
    public Query endAt(String value) {
        return new Query(database, path, value, limitToLast);
    }

    public Query limitToLast(int limit) {
        return new Query(database, path, endAt, limit);
    }

    /** onDataChange gets the current value now and again after every change under this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addValueListener(this, listener, false);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.removeValueListener(listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addValueListener(this, listener, true);
    }

    /** onChildAdded for each present child now, then the events of each change under this path. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.addChildListener(this, listener);
        return listener;
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** What this query shows of the tree root. */
    Object view(Object root) {
        Object node = Nodes.at(root, path);
        if (endAt == null && limitToLast <= 0) return node;
        TreeMap<String, Object> children = Nodes.newMap();
        for (Map.Entry<String, Object> child : Nodes.children(node).entrySet()) {
            if (endAt == null || Nodes.KEY_ORDER.compare(child.getKey(), endAt) <= 0) {
                children.put(child.getKey(), child.getValue());
            }
        }
        while (limitToLast > 0 && children.size() > limitToLast) children.pollFirstEntry();
        return children.isEmpty() ? null : children;
    }
}

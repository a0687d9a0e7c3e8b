// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database): one small
// in-memory database, loaded from the JSON file named by the system property jaldazo.database, else
// from firebase-database.json on the class path (stubs/firebase-database.json, copied by the build).
// Listeners hear on the main looper, as with the real SDK: first the current value, then each change
// made through DatabaseReference.setValue.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;
import com.google.gson.JsonParser;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
        root = load();
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** There is one database here, whatever the URL. */
    public static FirebaseDatabase getInstance(String url) {
        return getInstance();
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    /**
     * Not in the real SDK: loads the data from the file again and forgets every listener, so that
     * each test starts from the same data.
     */
    public static void reset() {
        FirebaseDatabase database = getInstance();
        synchronized (database) {
            database.registrations.clear();
            database.root = load();
        }
    }

    private static Object load() {
        String file = System.getProperty("jaldazo.database");
        try (InputStream in = file != null ? new FileInputStream(file)
                : FirebaseDatabase.class.getResourceAsStream("/firebase-database.json")) {
            if (in == null) throw new IllegalStateException("firebase-database.json is not on the class path");
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return Nodes.fromJson(JsonParser.parseReader(reader));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the database file " + file, e);
        }
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }

    synchronized void addValueListener(Query query, ValueEventListener listener, boolean once) {
        Object view = query.view(root);
        if (!once) registrations.add(new Registration(query, listener, null, view));
        postValue(query, listener, view);
    }

    synchronized void removeValueListener(ValueEventListener listener) {
        // Drops every registration of this listener, whatever query it was added through; the real
        // SDK's removeEventListener removes it only from the query it is called on.
        registrations.removeIf(registration -> registration.valueListener == listener);
    }

    synchronized void addChildListener(Query query, ChildEventListener listener) {
        Object view = query.view(root);
        registrations.add(new Registration(query, null, listener, view));
        postChildEvents(listener, null, view);
    }

    synchronized void set(List<String> path, Object value) {
        root = Nodes.with(root, path, 0, value);
        for (Registration registration : registrations) {
            Object view = registration.query.view(root);
            if (view == null ? registration.last == null : view.equals(registration.last)) continue;
            if (registration.valueListener != null) postValue(registration.query, registration.valueListener, view);
            else postChildEvents(registration.childListener, registration.last, view);
            registration.last = view;
        }
    }

    private static void postValue(Query query, ValueEventListener listener, Object view) {
        DataSnapshot snapshot = new DataSnapshot(query.key(), view);
        post(() -> listener.onDataChange(snapshot));
    }

    /** Removed children first, then the added and changed ones in key order. */
    private static void postChildEvents(ChildEventListener listener, Object before, Object after) {
        Map<String, Object> old = Nodes.children(before);
        Map<String, Object> now = Nodes.children(after);
        for (Map.Entry<String, Object> child : old.entrySet()) {
            if (now.containsKey(child.getKey())) continue;
            DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
            post(() -> listener.onChildRemoved(snapshot));
        }
        String previous = null;
        for (Map.Entry<String, Object> child : now.entrySet()) {
            Object was = old.get(child.getKey());
            DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
            String previousKey = previous;
            previous = child.getKey();
            // Only added, changed and removed events are ever posted here; the real SDK also sends
            // onChildMoved when a child's place in the query's order changes.
            if (was == null) post(() -> listener.onChildAdded(snapshot, previousKey));
            else if (!was.equals(child.getValue())) post(() -> listener.onChildChanged(snapshot, previousKey));
        }
    }

    private static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        Object last;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener, Object last) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
            this.last = last;
        }
    }
}

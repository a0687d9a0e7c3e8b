// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Authentication). The user signed in at
// start is the one whose uid the system property jaldazo.user names; unset, the default player (the
// one of stubs/firebase-database.json, p/player0001); set empty, nobody. Listeners hear on the main
// looper, as with the real SDK: once when added, then at each sign-in and sign-out.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseAuth {
    private static final String DEFAULT_UID = "player0001LocalStandInUser01";
    private static FirebaseAuth instance;

    private volatile FirebaseUser currentUser;
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();

    private FirebaseAuth() {
        String uid = System.getProperty("jaldazo.user", DEFAULT_UID);
        currentUser = uid.isEmpty() ? null : new FirebaseUser(uid);
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) instance = new FirebaseAuth();
        return instance;
    }

    @Nullable
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    @Nullable
    public String getUid() {
        FirebaseUser user = currentUser;
        return user == null ? null : user.getUid();
    }

    public void signOut() {
        currentUser = null;
        for (AuthStateListener listener : listeners) post(listener);
    }

    /**
     * Not in the real SDK: how the stand-in sign-in screen signs in. Signs in the user named by
     * jaldazo.user (read now), or the default player if it is unset or empty.
     */
    public void signIn() {
        String uid = System.getProperty("jaldazo.user", "");
        currentUser = new FirebaseUser(uid.isEmpty() ? DEFAULT_UID : uid);
        for (AuthStateListener listener : listeners) post(listener);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        post(listener);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void post(AuthStateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.contains(listener)) listener.onAuthStateChanged(this);
        });
    }

    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }
}

// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Authentication): the signed-in user of
// the FirebaseAuth stand-in.
package com.google.firebase.auth;

import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    /** The account's e-mail: the setting jaldazo.user.email, or none. */
    @Nullable
    public String getEmail() {
        return System.getProperty("jaldazo.user.email");
    }

    @Nullable
    public String getDisplayName() {
        return "Player";
    }

    /** There is no account server to ask, so the user is always still there. */
    public Task<Void> reload() {
        return Tasks.forResult(null);
    }
}

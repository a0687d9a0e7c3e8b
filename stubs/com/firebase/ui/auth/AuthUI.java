// Stand-in for com.firebase.ui.auth.AuthUI (FirebaseUI Auth): the sign-in intent builder. The intent
// opens KickoffActivity, the stand-in sign-in screen, whatever providers, theme and links are set.
package com.firebase.ui.auth;

import android.app.ActivityThread;
import android.content.Intent;
import java.util.List;

public final class AuthUI {
    private static AuthUI instance;

    private AuthUI() {
    }

    public static synchronized AuthUI getInstance() {
        if (instance == null) instance = new AuthUI();
        return instance;
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    public static final class IdpConfig {
        private IdpConfig() {
        }

        public static final class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static final class FacebookBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    public final class SignInIntentBuilder {
        private SignInIntentBuilder() {
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public SignInIntentBuilder setTheme(int theme) {
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyPolicyUrl) {
            return this;
        }

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        /** The real library takes the application context from FirebaseApp; here from the process. */
        public Intent build() {
            return new Intent(ActivityThread.currentApplication(), KickoffActivity.class);
        }
    }
}

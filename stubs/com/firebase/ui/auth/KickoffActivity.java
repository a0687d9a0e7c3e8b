// Stand-in for com.firebase.ui.auth.KickoffActivity (FirebaseUI Auth's sign-in screen): there is no
// Google or Facebook account to pick here, so it signs in this machine's user at once (see
// FirebaseAuth.signIn) and finishes with RESULT_OK.
package com.firebase.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import com.google.firebase.auth.FirebaseAuth;

public class KickoffActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAuth.getInstance().signIn();
        setResult(RESULT_OK);
        finish();
    }
}

// Stand-in for com.google.firebase.functions.HttpsCallableResult (Firebase Cloud Functions).
package com.google.firebase.functions;

import androidx.annotation.Nullable;

public class HttpsCallableResult {
    private final Object data;

    HttpsCallableResult(Object data) {
        this.data = data;
    }

    /** As decoded from JSON: HashMap, ArrayList, String, Boolean, Integer, Long, Double, or null. */
    @Nullable
    public Object getData() {
        return data;
    }
}

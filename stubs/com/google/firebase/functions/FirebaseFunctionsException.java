// Stand-in for com.google.firebase.functions.FirebaseFunctionsException (Firebase Cloud Functions):
// a function's failure, with its code and the details the server sent.
package com.google.firebase.functions;

import androidx.annotation.Nullable;
import com.google.firebase.FirebaseException;

public class FirebaseFunctionsException extends FirebaseException {
    /** The codes this stand-in gives itself; a handler may throw either. */
    public enum Code {
        INTERNAL,
        UNAVAILABLE
    }

    private final Code code;
    private final Object details;

    public FirebaseFunctionsException(String message, Code code, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }

    FirebaseFunctionsException(String message, Code code, Object details, Throwable cause) {
        super(message, cause);
        this.code = code;
        this.details = details;
    }

    public Code getCode() {
        return code;
    }

    /** As decoded from JSON, so a whole number that fits is an Integer. */
    @Nullable
    public Object getDetails() {
        return details;
    }
}

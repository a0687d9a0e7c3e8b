// Stand-in for com.google.firebase.functions.FirebaseFunctions (Firebase Cloud Functions), in place of
// the game's server, which is not part of this project: a run or a test plays the server's part by
// registering a Handler per function name. A call with no handler fails with UNAVAILABLE.
package com.google.firebase.functions;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseFunctions {
    private static FirebaseFunctions instance;

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();

    private FirebaseFunctions() {
    }

    public static synchronized FirebaseFunctions getInstance() {
        if (instance == null) instance = new FirebaseFunctions();
        return instance;
    }

    public HttpsCallableReference getHttpsCallable(String name) {
        return new HttpsCallableReference(this, name);
    }

    /** Not in the real SDK: who answers the function name from now on (null: nobody). */
    public void setHandler(String name, Handler handler) {
        if (handler == null) handlers.remove(name);
        else handlers.put(name, handler);
    }

    Handler handler(String name) {
        return handlers.get(name);
    }

    /** Plays the server function: takes the call's data, gives the result or throws. */
    public interface Handler {
        Object call(Object data) throws FirebaseFunctionsException;
    }
}

// Stand-in for com.google.firebase.functions.HttpsCallableReference (Firebase Cloud Functions): calls
// the handler registered for the name (see FirebaseFunctions) on the main looper. Data, result and
// error details go through JSON on the way, as over the network: maps and lists arrive as HashMap and
// ArrayList, whole numbers as Integer (Long when too big), others as Double.
package com.google.firebase.functions;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The handler is looked up only when the posted task runs, so a setHandler call made between
 * call() and then decides the answer. The handler runs synchronously on the main thread, and there
 * is no timeout, unlike the real SDK, which fails a call with DEADLINE_EXCEEDED once its timeout
 * passes. Any RuntimeException from the handler becomes INTERNAL, with the original kept as the
 * cause.
 */
public class HttpsCallableReference {
    private final FirebaseFunctions functions;
    private final String name;

    HttpsCallableReference(FirebaseFunctions functions, String name) {
        this.functions = functions;
        this.name = name;
    }

    public Task<HttpsCallableResult> call() {
        return call(null);
    }

    public Task<HttpsCallableResult> call(Object data) {
        TaskCompletionSource<HttpsCallableResult> result = new TaskCompletionSource<>();
        Object sent = overTheWire(data);
        new Handler(Looper.getMainLooper()).post(() -> {
            FirebaseFunctions.Handler handler = functions.handler(name);
            try {
                if (handler == null) {
                    throw new FirebaseFunctionsException("UNAVAILABLE", FirebaseFunctionsException.Code.UNAVAILABLE, null);
                }
                result.setResult(new HttpsCallableResult(overTheWire(handler.call(sent))));
            } catch (FirebaseFunctionsException e) {
                result.setException(new FirebaseFunctionsException(e.getMessage(), e.getCode(), overTheWire(e.getDetails())));
            } catch (RuntimeException e) {
                result.setException(new FirebaseFunctionsException("INTERNAL", FirebaseFunctionsException.Code.INTERNAL, null, e));
            }
        });
        return result.getTask();
    }

    private static Object overTheWire(Object value) {
        try {
            return decode(new JSONArray(new JSONArray().put(encode(value)).toString()).get(0));
        } catch (JSONException e) {
            throw new IllegalArgumentException("Object cannot be encoded in JSON: " + value, e);
        }
    }

    private static Object encode(Object value) throws JSONException {
        if (value == null) return JSONObject.NULL;
        if (value instanceof Number || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                object.put((String) entry.getKey(), encode(entry.getValue()));
            }
            return object;
        }
        if (value instanceof Collection || value.getClass().isArray()) {
            JSONArray array = new JSONArray();
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) array.put(encode(item));
            } else {
                for (int i = 0; i < Array.getLength(value); i++) array.put(encode(Array.get(value, i)));
            }
            return array;
        }
        throw new IllegalArgumentException("Object cannot be encoded in JSON: " + value);
    }

    private static Object decode(Object json) throws JSONException {
        if (json == JSONObject.NULL) return null;
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, decode(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) list.add(decode(array.get(i)));
            return list;
        }
        return json;
    }
}

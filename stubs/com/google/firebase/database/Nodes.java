// Part of the stand-in for the Firebase Realtime Database (com.google.firebase.database): the data
// tree and its conversions. A node is null (absent), a String, Boolean, Long or Double, or a TreeMap
// of non-null children in the database's key order. Nodes are never changed once built (a write
// copies the maps on its path), so a snapshot can share them.
package com.google.firebase.database;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Nodes {
    /** Keys that are 32-bit integers come first, in numeric order, then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer x = intKey(a);
            Integer y = intKey(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null) return -1;
            if (y != null) return 1;
            return a.compareTo(b);
        }
    };

    private static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes field) {
                    // Only @Exclude on fields is honoured; the real SDK also honours it on
                    // getters.
                    return field.getAnnotation(Exclude.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> type) {
                    return false;
                }
            })
            .create();

    private Nodes() {
    }

    static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) return null;
        long value = Long.parseLong(key);
        return value == (int) value ? (int) value : null;
    }

    static TreeMap<String, Object> newMap() {
        return new TreeMap<>(KEY_ORDER);
    }

    /** A value as a test or run writes it (maps, lists, numbers, objects) as a node. */
    static Object fromValue(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Number) return number((Number) value);
        // Arrays are stored as lists here; the real SDK's setValue rejects arrays with a
        // DatabaseException and asks for Lists.
        if (value instanceof Object[]) value = Arrays.asList((Object[]) value);
        // Any Collection, a Set included, is indexed here in its iteration order; the real SDK
        // accepts only Lists and throws DatabaseException for other collections.
        if (value instanceof Collection) {
            TreeMap<String, Object> map = newMap();
            int index = 0;
            for (Object item : (Collection<?>) value) {
                Object child = fromValue(item);
                if (child != null) map.put(String.valueOf(index), child);
                index++;
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Map) {
            TreeMap<String, Object> map = newMap();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = fromValue(entry.getValue());
                // Keys are turned into strings with String.valueOf and never checked; the real SDK
                // throws DatabaseException for non-String map keys and for keys holding '.', '#',
                // '$', '[', ']' or '/'.
                if (child != null) map.put(String.valueOf(entry.getKey()), child);
            }
            return map.isEmpty() ? null : map;
        }
        // Gson writes every instance field that is not transient, private ones included, and
        // ignores getters; the real SDK's mapper reads public getters and public fields, and
        // throws for a Character, which Gson writes as a string.
        return fromJson(GSON.toJsonTree(value));
    }

    /** Integral numbers are kept as Long and the others as Double, as the server sends them back. */
    private static Object number(Number number) {
        if (number instanceof Double || number instanceof Float || number instanceof BigDecimal) {
            double value = number.doubleValue();
            if (value == Math.rint(value) && Math.abs(value) < 0x1p63) return (long) value;
            return value;
        }
        return number.longValue();
    }

    static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonPrimitive()) {
            JsonPrimitive primitive = json.getAsJsonPrimitive();
            if (primitive.isBoolean()) return primitive.getAsBoolean();
            if (primitive.isString()) return primitive.getAsString();
            String text = primitive.getAsString();
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException notLong) {
                return number(Double.parseDouble(text));
            }
        }
        TreeMap<String, Object> map = newMap();
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                Object child = fromJson(array.get(i));
                if (child != null) map.put(String.valueOf(i), child);
            }
        } else {
            for (Map.Entry<String, JsonElement> entry : json.getAsJsonObject().entrySet()) {
                Object child = fromJson(entry.getValue());
                if (child != null) map.put(entry.getKey(), child);
            }
        }
        return map.isEmpty() ? null : map;
    }

    /** Children keyed 0..n with at most half of them missing read as a list, as in the real SDK. */
    private static int listSize(Map<String, Object> map) {
        int max = -1;
        for (String key : map.keySet()) {
            Integer index = intKey(key);
            if (index == null || index < 0) return -1;
            max = Math.max(max, index);
        }
        return max < 2 * map.size() ? max + 1 : -1;
    }

    /** A node as DataSnapshot.getValue() gives it: HashMap, ArrayList, String, Boolean, Long, Double. */
    @SuppressWarnings("unchecked")
    static Object toJava(Object node) {
        if (!(node instanceof Map)) return node;
        Map<String, Object> map = (Map<String, Object>) node;
        int size = listSize(map);
        if (size >= 0) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < size; i++) list.add(toJava(map.get(String.valueOf(i))));
            return list;
        }
        Map<String, Object> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) result.put(entry.getKey(), toJava(entry.getValue()));
        return result;
    }

    @SuppressWarnings("unchecked")
    private static JsonElement toJson(Object node) {
        if (node == null) return JsonNull.INSTANCE;
        if (node instanceof String) return new JsonPrimitive((String) node);
        if (node instanceof Boolean) return new JsonPrimitive((Boolean) node);
        if (node instanceof Number) return new JsonPrimitive((Number) node);
        Map<String, Object> map = (Map<String, Object>) node;
        int size = listSize(map);
        if (size >= 0) {
            JsonArray array = new JsonArray();
            for (int i = 0; i < size; i++) array.add(toJson(map.get(String.valueOf(i))));
            return array;
        }
        JsonObject object = new JsonObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) object.add(entry.getKey(), toJson(entry.getValue()));
        return object;
    }

    /** DataSnapshot.getValue(Class): plain values as they are, everything else mapped by Gson. */
    static <T> T toClass(Object node, Class<T> type) {
        if (node == null) return null;
        Object plain = toJava(node);
        // Gson converts more freely than the real SDK: a number asked for as String gives its
        // digits, and a string asked for as Boolean is parsed, where the real SDK throws
        // DatabaseException.
        if (type.isInstance(plain)) return type.cast(plain);
        try {
            T value = GSON.fromJson(toJson(node), type);
            fillUntyped(value, node);
            return value;
        } catch (RuntimeException e) {
            throw new DatabaseException("Failed to convert a value of type " + plain.getClass().getName()
                    + " to " + type.getName(), e);
        }
    }

    /** Gson fills Object fields with Doubles and its own maps; the real SDK gives them as getValue() does. */
    private static void fillUntyped(Object target, Object node) {
        if (target == null || !(node instanceof Map)) return;
        Map<?, ?> map = (Map<?, ?>) node;
        for (Class<?> type = target.getClass(); type != null && !type.getName().startsWith("java."); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                Object child = map.get(field.getName());
                if (child == null || Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
                        || field.getType().isPrimitive() || field.isAnnotationPresent(Exclude.class)) continue;
                field.setAccessible(true);
                try {
                    if (field.getType() == Object.class) field.set(target, toJava(child));
                    else fillUntyped(field.get(target), child);
                } catch (IllegalAccessException e) {
                    throw new DatabaseException("Cannot set " + field, e);
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Object at(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    /** A copy of node with the value at path[from..] replaced; the maps off the path are shared. */
    @SuppressWarnings("unchecked")
    static Object with(Object node, List<String> path, int from, Object value) {
        if (from == path.size()) return value;
        TreeMap<String, Object> map = newMap();
        if (node instanceof Map) map.putAll((Map<String, Object>) node);
        String key = path.get(from);
        Object child = with(map.get(key), path, from + 1, value);
        if (child == null) map.remove(key);
        else map.put(key, child);
        return map.isEmpty() ? null : map;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> children(Object node) {
        return node instanceof Map ? (Map<String, Object>) node : newMap();
    }
}

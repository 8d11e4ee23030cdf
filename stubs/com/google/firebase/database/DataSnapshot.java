// Stand-in for Firebase Realtime Database's DataSnapshot (firebase-database is not served): the
// value found at one path of FirebaseDatabase's in-memory tree when a listener was told.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads a stored node back into Java types by hand; unlike the Firebase SDK, it fills only public
 * fields and never setters, and narrows numbers with no range check, where the SDK throws on an
 * int out of range.
 */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /**
     * Null when nothing is stored here. A map becomes an instance of the class made by its no-arg
     * constructor, each child set on the public field of the same name; children without a field
     * are skipped.
     */
    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(convert(value, valueType));
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) return null;
        if (type == int.class || type == Integer.class) return ((Number) value).intValue();
        if (type == long.class || type == Long.class) return ((Number) value).longValue();
        if (type == float.class || type == Float.class) return ((Number) value).floatValue();
        if (type == double.class || type == Double.class) return ((Number) value).doubleValue();
        if (type == short.class || type == Short.class) return ((Number) value).shortValue();
        if (type == byte.class || type == Byte.class) return ((Number) value).byteValue();
        if (type == boolean.class) return value;
        if (type.isInstance(value) && !(value instanceof Map)) return value;
        if (!(value instanceof Map)) throw new IllegalArgumentException("Can't convert " + value + " to " + type.getName());
        if (type.isAssignableFrom(HashMap.class)) return new HashMap<>((Map<?, ?>) value);
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object object = constructor.newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                Field field;
                try {
                    field = type.getField((String) e.getKey());
                } catch (NoSuchFieldException missing) {
                    continue;
                }
                field.set(object, convert(e.getValue(), field.getType()));
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Can't convert to " + type.getName(), e);
        }
    }
}

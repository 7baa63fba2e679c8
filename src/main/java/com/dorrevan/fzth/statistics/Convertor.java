/*
 * Converts a map of named, loosely typed values into the forms analytics back ends take: Firebase
 * user properties, an Android Bundle, an Amplitude Identify, or a JSONObject. Each public method
 * walks the map and passes every entry to a private lookup, which picks a per-type converter by
 * the value's exact runtime class. An entry whose class has no converter is skipped without error.
 * The table of eight converters is filled once in the constructor and never changed, and
 * getInstance hands out one shared instance created on its first call.
 */
package com.dorrevan.fzth.statistics;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.amplitude.api.Identify;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Convertor {

    private static Convertor _instance;
    /**
     * Lookups use get(value.getClass()), so only these exact boxed classes match. A Character, a
     * List or a nested Map finds no entry, and that value is dropped from every output.
     */
    private final Map<Class<?>, TypeConvertor> _convertors;

    /**
     * Public, so each new instance gets its own copy of the same eight-entry table; both reporters
     * in this package take the shared one from getInstance instead.
     */
    public Convertor() {
        Map<Class<?>, TypeConvertor> map = new HashMap<>();
        map.put(Boolean.class, new BooleanConvertor());
        map.put(Byte.class, new ByteConvertor());
        map.put(Short.class, new ShortConvertor());
        map.put(Integer.class, new IntConvertor());
        map.put(Long.class, new LongConvertor());
        map.put(Float.class, new FloatConvertor());
        map.put(Double.class, new DoubleConvertor());
        map.put(String.class, new StringConvertor());
        _convertors = map;
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static Convertor getInstance() {
        if (_instance == null) {
            _instance = new Convertor();
        }
        return _instance;
    }

    private void setUserProperty(String key, @NonNull Object value, FirebaseAnalytics analytics) {
        TypeConvertor convertor = _convertors.get(value.getClass());
        if (convertor != null)
            convertor.setUserProperty(key, value, analytics);
    }

    /**
     * Entries are applied in the map's iteration order, and an empty map makes no calls. A null
     * value throws NullPointerException partway through, and properties set before it stay set.
     */
    public void setUserProperties(Map<String, Object> properties, FirebaseAnalytics analytics) {
        for (Map.Entry<String, Object> entry : properties.entrySet())
            setUserProperty(entry.getKey(), entry.getValue(), analytics);
    }

    /**
     * Returns a new Bundle with one typed put per convertible entry. For example, {"level": 3,
     * "name": "x", "tags": list} gives an int "level" and a String "name", and no "tags".
     */
    public Bundle toBundle(Map<String, Object> properties) {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, Object> entry : properties.entrySet())
            toBundle(entry.getKey(), entry.getValue(), bundle);
        return bundle;
    }

    /**
     * Uses the same per-entry dispatch into a fresh Identify; an empty map gives an Identify with
     * no operations.
     */
    public Identify toIdentify(Map<String, Object> properties) {
        Identify identify = new Identify();
        for (Map.Entry<String, Object> entry : properties.entrySet())
            toIdentify(entry.getKey(), entry.getValue(), identify);
        return identify;
    }

    /**
     * JSONObject.put throws JSONException for a NaN or infinite number. The catch ends the loop at
     * that entry, so entries visited before it stay in the returned object and later ones are not
     * added.
     */
    public JSONObject toJSON(Map<String, Object> properties) {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : properties.entrySet())
                toJSON(entry.getKey(), entry.getValue(), json);
        } catch (JSONException e) {

        }
        return json;
    }

    private void toBundle(String key, @NonNull Object value, Bundle bundle) {
        TypeConvertor convertor = _convertors.get(value.getClass());
        if (convertor != null)
            convertor.toBundle(key, value, bundle);
    }

    private void toIdentify(String key, @NonNull Object value, Identify identify) {
        TypeConvertor convertor = _convertors.get(value.getClass());
        if (convertor != null)
            convertor.toIdentify(key, value, identify);
    }

    /**
     * A converter's JSONException is passed up to toJSON(Map), which holds the only catch.
     */
    private void toJSON(String key, @NonNull Object value, JSONObject json) throws  JSONException {
        TypeConvertor convertor = _convertors.get(value.getClass());
        if (convertor != null)
            convertor.toJSON(key, value, json);
    }

    /**
     * There is one implementation per supported boxed type. Convertor calls only the converter
     * registered for value.getClass(), so the casts inside these methods always match the value's
     * type.
     */
    private interface TypeConvertor {
        void setUserProperty(String key, @NonNull Object value, FirebaseAnalytics analytics);
        void toBundle(String key, @NonNull Object value, Bundle bundle);
        void toIdentify(String key, @NonNull Object value, Identify identify);
        void toJSON(String key, @NonNull Object value, JSONObject json) throws JSONException;
    }

    private static class BooleanConvertor implements TypeConvertor {
        @Override
        public void setUserProperty(String key, @NonNull Object value, FirebaseAnalytics analytics) {
            // Boolean.toString gives the text "true" or "false".
            analytics.setUserProperty(key, Boolean.toString((Boolean) value));
        }

        @Override
        public void toBundle(String key, @NonNull Object value, Bundle bundle) {
            bundle.putBoolean(key, (Boolean) value);
        }

        @Override
        public void toIdentify(String key, @NonNull Object value, Identify identify) {
            identify.set(key, (Boolean) value);
        }

        @Override
        public void toJSON(String key, @NonNull Object value, JSONObject json) throws JSONException {
            json.put(key, (boolean) value);
        }
    }

    private static class ByteConvertor implements TypeConvertor {
        @Override
        public void setUserProperty(String key, @NonNull Object value, FirebaseAnalytics analytics) {
            analytics.setUserProperty(key, Byte.toString((Byte) value));
        }

        @Override
        public void toBundle(String key, @NonNull Object value, Bundle bundle) {
            bundle.putByte(key, (Byte) value);
        }

        @Override
        public void toIdentify(String key, @NonNull Object value, Identify identify) {
            identify.set(key, (byte) value);
        }

        @Override
        public void toJSON(String key, @NonNull Object value, JSONObject json) throws JSONException {
            // JSONObject.put has no byte overload, so the byte widens to int and put(String, int)
            // stores it. A Byte 5 is therefore read back as the int 5.
            json.put(key, (byte) value);
        }
    }

    private static class ShortConvertor implements TypeConvertor {
        @Override
        public void setUserProperty(String key, @NonNull Object value, FirebaseAnalytics analytics) {
            analytics.setUserProperty(key, Short.toString((Short) value));
        }

        @Override
        public void toBundle(String key, @NonNull Object value, Bundle bundle) {
            bundle.putShort(key, (Short) value);
        }

        @Override
        public void toIdentify(String key, @NonNull Object value, Identify identify) {
            identify.set(key, (short) value);
        }

        @Override
        public void toJSON(String key, @NonNull Object value, JSONObject json) throws JSONException {
            // As with bytes, the short widens to int before put(String, int) runs.
            json.put(key, (short) value);
        }
    }

    private static class IntConvertor implements TypeConvertor {
        @Override
        public void setUserProperty(String key, @NonNull Object value, FirebaseAnalytics analytics) {
            analytics.setUserProperty(key, Integer.toString((Integer) value));
        }

        @Override
        public void toBundle(String key, @NonNull Object value, Bundle bundle) {
            bundle.putInt(key, (Integer) value);
        }

        @Override
        public void toIdentify(String key, @NonNull Object value, Identify identify) {
            identify.set(key, (int) value);
        }

        @Override
        public void toJSON(String key, @NonNull Object value, JSONObject json) throws JSONException {
            json.put(key, (int) value);
        }
    }

    private static class LongConvertor implements TypeConvertor {
        @Override
        public void setUserProperty(String key, @NonNull Object value, FirebaseAnalytics analytics) {
            analytics.setUserProperty(key, Long.toString((Long) value));
        }

        @Override
        public void toBundle(String key, @NonNull Object value, Bundle bundle) {
            bundle.putLong(key, (Long) value);
        }

        @Override
        public void toIdentify(String key, @NonNull Object value, Identify identify) {
            identify.set(key, (long) value);
        }

        @Override
        public void toJSON(String key, @NonNull Object value, JSONObject json) throws JSONException {
            json.put(key, (long) value);
        }
    }

    private static class FloatConvertor implements TypeConvertor {
        @Override
        public void setUserProperty(String key, @NonNull Object value, FirebaseAnalytics analytics) {
            // Float.toString gives the shortest decimal that reads back as the same float, so 0.1f
            // becomes "0.1".
            analytics.setUserProperty(key, Float.toString((Float) value));
        }

        @Override
        public void toBundle(String key, @NonNull Object value, Bundle bundle) {
            bundle.putFloat(key, (Float) value);
        }

        @Override
        public void toIdentify(String key, @NonNull Object value, Identify identify) {
            identify.set(key, (float) value);
        }

        @Override
        public void toJSON(String key, @NonNull Object value, JSONObject json) throws JSONException {
            // There is no float overload, so the value widens to double before put(String, double)
            // runs. 0.1f is stored as 0.10000000149011612, and NaN or infinity throws.
            json.put(key, (float) value);
        }
    }

    private static class DoubleConvertor implements TypeConvertor {
        @Override
        public void setUserProperty(String key, @NonNull Object value, FirebaseAnalytics analytics) {
            analytics.setUserProperty(key, Double.toString((Double) value));
        }

        @Override
        public void toBundle(String key, @NonNull Object value, Bundle bundle) {
            bundle.putDouble(key, (Double) value);
        }

        @Override
        public void toIdentify(String key, @NonNull Object value, Identify identify) {
            identify.set(key, (double) value);
        }

        @Override
        public void toJSON(String key, @NonNull Object value, JSONObject json) throws JSONException {
            // put(String, double) throws JSONException for NaN or an infinite value, which ends
            // toJSON(Map)'s loop.
            json.put(key, (double) value);
        }
    }

    private static class StringConvertor implements TypeConvertor {
        @Override
        public void setUserProperty(String key, @NonNull Object value, FirebaseAnalytics analytics) {
            // The value is already text and is passed through unchanged.
            analytics.setUserProperty(key, (String) value);
        }

        @Override
        public void toBundle(String key, @NonNull Object value, Bundle bundle) {
            bundle.putString(key, (String) value);
        }

        @Override
        public void toIdentify(String key, @NonNull Object value, Identify identify) {
            identify.set(key, (String) value);
        }

        @Override
        public void toJSON(String key, @NonNull Object value, JSONObject json) throws JSONException {
            // Goes through put(String, Object), which stores the String as it is.
            json.put(key, value);
        }
    }
}

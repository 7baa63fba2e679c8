// Stand-in for the Amplitude SDK's user property operations, kept as {"$add": {...}, "$set": {...}}.
package com.amplitude.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Identify {
    public final JSONObject userPropertiesOperations = new JSONObject();

    public Identify add(String property, int value) { return operation("$add", property, value); }
    public Identify set(String property, boolean value) { return operation("$set", property, value); }
    public Identify set(String property, int value) { return operation("$set", property, value); }
    public Identify set(String property, long value) { return operation("$set", property, value); }
    public Identify set(String property, float value) { return operation("$set", property, (double) value); }
    public Identify set(String property, double value) { return operation("$set", property, value); }
    public Identify set(String property, String value) { return operation("$set", property, value); }

    private Identify operation(String operation, String property, Object value) {
        try {
            JSONObject properties = userPropertiesOperations.optJSONObject(operation);
            if (properties == null) {
                properties = new JSONObject();
                userPropertiesOperations.put(operation, properties);
            }
            // A property given twice is overwritten here, whereas Amplitude's Identify keeps the
            // first operation on a property and skips later ones.
            properties.put(property, value);
        } catch (JSONException e) {
            // A value that JSON cannot hold (NaN, infinity) is left out.
        }
        return this;
    }
}

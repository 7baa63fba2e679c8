// Stand-in for the Amplitude SDK (an analytics service that is not rebuilt here): keeps each event,
// identify and revenue it is given, for a test to read.
package com.amplitude.api;

import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class Amplitude {
    private static final Amplitude sInstance = new Amplitude();

    /** Each event's name with its properties. */
    public final List<Map.Entry<String, JSONObject>> loggedEvents = Collections.synchronizedList(new ArrayList<>());
    public final List<Identify> identifies = Collections.synchronizedList(new ArrayList<>());
    public final List<Revenue> revenues = Collections.synchronizedList(new ArrayList<>());

    public static Amplitude getInstance() {
        return sInstance;
    }

    public void logEvent(String eventType, JSONObject eventProperties) {
        loggedEvents.add(new AbstractMap.SimpleEntry<>(eventType, eventProperties));
    }

    public void identify(Identify identify) {
        identifies.add(identify);
    }

    public void logRevenueV2(Revenue revenue) {
        revenues.add(revenue);
    }
}

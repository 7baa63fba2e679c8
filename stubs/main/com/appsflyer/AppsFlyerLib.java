// Stand-in for the AppsFlyer SDK (an attribution service that is not rebuilt here): keeps each event
// it is given, for a test to read.
package com.appsflyer;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib sInstance = new AppsFlyerLib();

    /** Each event's name with its values (null when it has none). */
    public final List<Map.Entry<String, Map<String, Object>>> loggedEvents = Collections.synchronizedList(new ArrayList<>());

    public static AppsFlyerLib getInstance() {
        return sInstance;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        loggedEvents.add(new AbstractMap.SimpleEntry<>(eventName, eventValues));
    }
}

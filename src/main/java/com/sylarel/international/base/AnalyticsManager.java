package com.sylarel.international.base;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Event tracking. There is no analytics service: events are recorded locally (kept in memory and
 * written to the log).
 */
public class AnalyticsManager {
    private static final String TAG = "AnalyticsManager";
    private static final List<String> sEvents = Collections.synchronizedList(new ArrayList<String>());

    public static void onEvent(Context context, String eventId) {
        onEvent(context, eventId, null);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        String event = map == null ? eventId : eventId + " " + map;
        sEvents.add(event);
        Log.d(TAG, event);
    }
}

// Stand-in for the Umeng analytics agent.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Stand-in for the Umeng analytics agent: keeps the events it is given in memory, in order. */
public final class MobclickAgent {
    /** Recorded events: the event id, followed by its attributes when given. */
    public static final List<String> events = new ArrayList<String>();

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        events.add(eventId + " " + attributes);
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}

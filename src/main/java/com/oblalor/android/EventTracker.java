package com.oblalor.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Statistics event tracker of the application: keeps every event it is given in memory, in order.
 * The callers reach it under many method names; all of them record the same way.
 */
public final class EventTracker {
    /** Recorded events, oldest first: "id" or "id,data". */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    /** Number of logs per report, as the version check hands it on. */
    public int clientLogCount;

    public void record(int eventId, String data) {
        events.add(data == null ? String.valueOf(eventId) : eventId + "," + data);
    }

    public void record(int eventId) { record(eventId, null); }

    public void logEvent(int eventId) { record(eventId, null); }

    public void logEvent(int eventId, String data) { record(eventId, data); }

    public void trackEvent(int eventId) { record(eventId, null); }

    public void trackEvent(int eventId, String data) { record(eventId, data); }

    public void track(int eventId) { record(eventId, null); }

    public void track(int eventId, String data) { record(eventId, data); }

    public void sendEvent(int eventId) { record(eventId, null); }

    public void sendEvent(int eventId, String data) { record(eventId, data); }

    public void onEvent(int eventId) { record(eventId, null); }

    public void onEvent(int eventId, String data) { record(eventId, data); }

    public void recordEvent(int eventId) { record(eventId, null); }

    public void recordEvent(int eventId, String data) { record(eventId, data); }

    public void addEvent(int eventId) { record(eventId, null); }

    public void addEvent(int eventId, String data) { record(eventId, data); }

    public void logEventWithValue(int eventId, String value) { record(eventId, value); }

    public void logEventWithLabel(int eventId, String label) { record(eventId, label); }

    public void trackEventWithValue(int eventId, String value) { record(eventId, value); }

    public void trackEventValue(int eventId, String value) { record(eventId, value); }

    public void sendEventWithLabel(int eventId, String label) { record(eventId, label); }

    public void recordAction(int eventId, String data) { record(eventId, data); }

    public void dispatchEvent(int eventId, String data) { record(eventId, data); }

    public void trackCount(int eventId) { record(eventId, null); }

    public void notifyEvent(int eventId) { record(eventId, null); }

    public void recordStat(int eventId) { record(eventId, null); }

    public void setClientLogCount(int count) { clientLogCount = count; }
}

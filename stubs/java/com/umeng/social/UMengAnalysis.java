package com.umeng.social;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Umeng analytics wrapper: events (an id and a label) and error reports go to the
 * log, as the analytics service cannot be reached. runDelayed keeps only the last task per key
 * within a second, then runs it.
 */
public class UMengAnalysis {
    private static final String TAG = "UMengAnalysis";
    private static final long DELAY_MS = 1000;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final Map<String, Runnable> PENDING = new HashMap<>();

    public static void sendEvent(String eventId, String label) {
        Log.i(TAG, "event " + eventId + ": " + label);
    }

    public static void reportErrorForMapbar(String tag, String debugInfo, String message) {
        Log.e(TAG, tag + " " + debugInfo + "\n" + message);
    }

    public static synchronized void runDelayed(String key, Runnable task) {
        Runnable previous = PENDING.put(key, task);
        if (previous != null) {
            HANDLER.removeCallbacks(previous);
        }
        HANDLER.postDelayed(task, DELAY_MS);
    }

    public static Event obtainEvent(String eventId, String prefix) {
        return new Event(eventId, prefix);
    }

    /** An event whose label is the prefix followed by each part that was added as true. */
    public static class Event {
        private final String eventId;
        private final StringBuilder label;
        private boolean first = true;

        Event(String eventId, String prefix) {
            this.eventId = eventId;
            this.label = new StringBuilder(prefix == null ? "" : prefix);
        }

        public Event add(boolean condition, String part) {
            if (condition) {
                if (!first) {
                    label.append(',');
                }
                label.append(part);
                first = false;
            }
            return this;
        }

        public void send() {
            sendEvent(eventId, label.toString());
        }
    }
}

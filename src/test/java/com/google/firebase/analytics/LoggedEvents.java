package com.google.firebase.analytics;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

/** Test helper: the names of the events the analytics stand-in was given, in order. */
public final class LoggedEvents {
    private LoggedEvents() {}

    public static List<String> names(Context context) {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        List<String> out = new ArrayList<>();
        synchronized (analytics.events) {
            for (android.util.Pair<String, android.os.Bundle> e : analytics.events) out.add(e.first);
        }
        return out;
    }
}

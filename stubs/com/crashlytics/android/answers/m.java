// Stand-in for the crash kit's enabled events strategy: it keeps the events in memory (nothing is sent).
package com.crashlytics.android.answers;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

final class m implements aa {

    final List<SessionEvent.a> events = new ArrayList<>();

    m(io.fabric.sdk.android.h kit, Context context, ScheduledExecutorService executor, x filesManager,
            io.fabric.sdk.android.services.network.c httpRequestFactory, ab metadata, p settings) {
    }

    @Override public void a() {}

    @Override public synchronized void a(SessionEvent.a event) {
        events.add(event);
    }

    @Override public synchronized void c() {
        events.clear();
    }
}

// Stand-in for the crash kit's session analytics manager: the executor, the flag and the pending background task.
package com.crashlytics.android.answers;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.atomic.AtomicReference;

final class k {

    final ScheduledExecutorService a;
    final e f;
    boolean c;
    final AtomicReference<ScheduledFuture<?>> d = new AtomicReference<>();
    boolean e;

    k(ScheduledExecutorService executor, e handler, boolean flushOnBackground) {
        this.a = executor;
        this.f = handler;
        this.c = flushOnBackground;
    }
}

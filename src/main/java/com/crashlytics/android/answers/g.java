/*
 * Turns four activity callbacks into START, RESUME, PAUSE and STOP session events. It also uses
 * the shared k to arm a 5000 ms background callback on pause and cancel it on resume. The manager
 * flag e marks a pause in progress, and d holds the pending future.
 */
package com.crashlytics.android.answers;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

final class g extends io.fabric.sdk.android.a.b {
	private final z sessionEventRecorder;
	private final k sessionAnalyticsManager;

	public g(z sessionEventRecorder,
			k sessionAnalyticsManager) {
		this.sessionEventRecorder = sessionEventRecorder;
		this.sessionAnalyticsManager = sessionAnalyticsManager;
	}

	@Override
	public final void a(Activity activity) {
		sessionEventRecorder.a(activity, SessionEvent.Type.START);
	}

	@Override
	public final void b(Activity activity) {
		sessionEventRecorder.a(activity, SessionEvent.Type.RESUME);
		k manager = sessionAnalyticsManager;
		// Clearing e lets the next pause schedule again. getAndSet(null) takes the future and
		// empties the slot atomically, so only one caller cancels it. Passing false lets a
		// callback that is already running finish.
		manager.e = false;
		// Drop a pending background callback, if one was scheduled
		ScheduledFuture pending = manager.d.getAndSet(null);
		if (pending != null) {
			pending.cancel(false);
		}
	}

	@Override
	public final void c(Activity activity) {
		sessionEventRecorder.a(activity, SessionEvent.Type.PAUSE);
		k manager = sessionAnalyticsManager;
		// Schedules only when c is set and no pause is in progress, so repeated pauses without a
		// resume arm a single callback.
		if (manager.c && !manager.e) {
			manager.e = true;
			// Schedule the background callback after 5 seconds
			try {
				manager.d.compareAndSet(null, manager.a.schedule(new k$1(manager), 5000L, TimeUnit.MILLISECONDS));
			} catch (RejectedExecutionException e) {
				io.fabric.sdk.android.c.a();
			}
		}
	}

	@Override
	public final void d(Activity activity) {
		sessionEventRecorder.a(activity, SessionEvent.Type.STOP);
	}

	@Override
	public final void a(Activity activity, Bundle bundle) {}
}

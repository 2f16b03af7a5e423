package com.crashlytics.android.answers;

import android.content.Context;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Submits {@link SessionEvent}s to the current events strategy on a background executor.
 */
public final class e implements io.fabric.sdk.android.services.b.d {
	final io.fabric.sdk.android.h a;
	final Context b;
	final f c_3;
	final ad d;
	final io.fabric.sdk.android.services.network.c e;
	final ScheduledExecutorService g;
	final p f;
	aa h;

	public e(io.fabric.sdk.android.h kit, Context context,
			f filesManagerProvider, ad metadataCollector, io.fabric.sdk.android.services.network.c httpRequestFactory,
			ScheduledExecutorService executor, p settings) {
		// h starts as an l and is replaced when e$4 installs an m.
		this.h = new l();

		this.a = kit;
		this.b = context;
		this.c_3 = filesManagerProvider;
		this.d = metadataCollector;
		this.e = httpRequestFactory;
		this.g = executor;
		this.f = settings;
	}

	/**
	 * Notifies the current strategy on the executor.
	 */
	@Override
	public final void a(final String version) {
		// Runs on executor g. Exceptions from h are caught so they never reach the executor.
		a(new Runnable() {
			@Override
			public void run() {
				try {
					h.a();
				} catch (Exception e) {
					io.fabric.sdk.android.c.a();
				}
			}
		});
	}

	/**
	 * Passes the event builder to the current strategy on the executor; waits for it when sync is set.
	 */
	public final void a(final SessionEvent.a eventBuilder,
				  final boolean sync,
				  final boolean flush) {
		// h is read when the task runs, so the event goes to whichever strategy is installed at
		// that moment.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					h.a(eventBuilder);
					if (flush) {
						h.c();
					}
				} catch (Exception e) {
					io.fabric.sdk.android.c.a();
				}
			}
		};

		// With sync set, the caller blocks until the task finishes. Failures, interruption
		// included, do not reach the caller.
		if (sync) {
			b(r);
		} else {
			a(r);
		}
	}

	private void b(Runnable r) {
		try {
			Future f = g.submit(r);
			f.get();
		} catch (Exception e) {
			io.fabric.sdk.android.c.a();
		}
	}

	/**
	 * A rejected or failed submit does not reach the caller; the task is then not run.
	 */
	final void a(final Runnable r) {
		try {
			g.submit(r);
		} catch (Exception e) {
			io.fabric.sdk.android.c.a();
		}
	}
}

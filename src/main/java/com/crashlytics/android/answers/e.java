package com.crashlytics.android.answers;

import android.content.Context;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Submits {@link SessionEvent}s to the current events strategy on a background executor.
 */
public final class e implements io.fabric.sdk.android.services.b.d {
	final io.fabric.sdk.android.h kit;
	final Context context;
	final f filesManagerProvider;
	final ad metadataCollector;
	final io.fabric.sdk.android.services.network.c httpRequestFactory;
	final ScheduledExecutorService executor;
	final p settings;
	aa strategy;

	public e(io.fabric.sdk.android.h kit, Context context,
			f filesManagerProvider, ad metadataCollector, io.fabric.sdk.android.services.network.c httpRequestFactory,
			ScheduledExecutorService executor, p settings) {
		// strategy starts as an l and is replaced when e$4 installs an m.
		this.strategy = new l();

		this.kit = kit;
		this.context = context;
		this.filesManagerProvider = filesManagerProvider;
		this.metadataCollector = metadataCollector;
		this.httpRequestFactory = httpRequestFactory;
		this.executor = executor;
		this.settings = settings;
	}

	/**
	 * Notifies the current strategy on the executor.
	 */
	@Override
	public final void a(final String version) {
		// Runs on the executor. Exceptions from the strategy are caught so they never reach the executor.
		a(new Runnable() {
			@Override
			public void run() {
				try {
					strategy.a();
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
		// strategy is read when the task runs, so the event goes to whichever strategy is installed
		// at that moment.
		Runnable r = new Runnable() {
			@Override
			public void run() {
				try {
					strategy.a(eventBuilder);
					if (flush) {
						strategy.c();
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
			Future f = executor.submit(r);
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
			executor.submit(r);
		} catch (Exception e) {
			io.fabric.sdk.android.c.a();
		}
	}
}

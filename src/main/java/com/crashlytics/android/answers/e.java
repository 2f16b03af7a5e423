package com.crashlytics.android.answers;

import android.content.Context;
import android.os.Build;
import android.os.Looper;

import io.fabric.sdk.android.services.common.CommonUtils;
import io.fabric.sdk.android.services.common.IdManager;

import java.io.File;
import java.util.Map;
import java.util.UUID;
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
		// strategy starts as an l and is replaced when EnableStrategyTask installs an m.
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

	/**
	 * Builds the enabled events strategy and installs it on the given handler.
	 */
	static final class EnableStrategyTask implements Runnable {
		final e handler;

		EnableStrategyTask(e handler) {
			this.handler = handler;
		}

		@Override
		public final void run() {
			try {
				ad metadataCollector = handler.metadataCollector;
				IdManager idManager = metadataCollector.b;

				Map<IdManager.DeviceIdentifierType, String> deviceIdentifiers = idManager.c();

				String appIdentifier = idManager.d;
				String appInfo = idManager.a();

				Boolean limitAdTrackingEnabled = null;
				// limitAdTrackingEnabled stays null unless idManager.a is set, m.a(c_3) is false and
				// advertising info is returned.
				if(idManager.a && !io.fabric.sdk.android.services.common.m.a(idManager.c_3)) {
					io.fabric.sdk.android.services.common.b advertisingInfo = idManager.e();
					if(advertisingInfo != null) {
						limitAdTrackingEnabled = advertisingInfo.b;
					}
				}

				String fontToken = deviceIdentifiers.get(IdManager.DeviceIdentifierType.FONT_TOKEN);
				String ANDROID_ID = CommonUtils.k(metadataCollector.a);
				String osVersionString = IdManager.a(Build.VERSION.RELEASE) + "/" +
						IdManager.a(Build.VERSION.INCREMENTAL);
				String ANDROID_APP_ID = IdManager.b();

				// A new random UUID on every run, so each installed strategy gets its own execution
				// id.
				String executionId = UUID.randomUUID().toString();

				ab metadata = new ab(appIdentifier, executionId,
						appInfo, limitAdTrackingEnabled, fontToken, ANDROID_ID, osVersionString,
						ANDROID_APP_ID, metadataCollector.c, metadataCollector.d);

				f fileManager = handler.filesManagerProvider;
				// Throwing here lands in the catch below and leaves strategy unchanged, so events keep going
				// to the previous strategy.
				if(Looper.myLooper() == Looper.getMainLooper()) { // Don't get files on main thread
					throw new IllegalStateException("AnswersFilesManagerProvider cannot be called on the main thread");
				}

				ac eventTransform = new ac();
				io.fabric.sdk.android.services.common.q systemCurrentTimeProvider = new io.fabric.sdk.android.services.common.q();

				File rootDirectory = fileManager.b.a();
				io.fabric.sdk.android.services.b.g fileStore = new io.fabric.sdk.android.services.b.g(fileManager.a,
						rootDirectory,
						"session_analytics.tap",
						"session_analytics_to_send");

				x eventsFilesManager = new x(
						fileManager.a, eventTransform, systemCurrentTimeProvider, fileStore);

				// Register handler with events files manager.
				eventsFilesManager.a(handler);

				// Installed last, so a failure at any earlier step leaves the previous strategy in
				// place.
				handler.strategy = new m(
						handler.kit,
						handler.context,
						handler.executor,
						eventsFilesManager,
						handler.httpRequestFactory,
						metadata,
						handler.settings);
			} catch (Exception e) {
				// Any failure while building the strategy is swallowed, and this task then has no
				// effect.
				io.fabric.sdk.android.c.a();
			}
		}
	}
}

package com.crashlytics.android.answers;

import android.os.Build;
import android.os.Looper;

import io.fabric.sdk.android.services.common.CommonUtils;
import io.fabric.sdk.android.services.common.IdManager;

import java.io.File;
import java.util.Map;
import java.util.UUID;

/**
 * Builds the enabled events strategy and installs it on the given handler.
 */
final class e$4 implements Runnable {
	final e val$a;

	e$4(e handler) {
		this.val$a = handler;
	}

	@Override
	public final void run() {
		try {
			ad metadataCollector = val$a.metadataCollector;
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

			f fileManager = val$a.filesManagerProvider;
			// Throwing here lands in the catch below and leaves h unchanged, so events keep going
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
			eventsFilesManager.a(val$a);

			// Installed last, so a failure at any earlier step leaves the previous strategy in
			// place.
			val$a.strategy = new m(
					val$a.kit,
					val$a.context,
					val$a.executor,
					eventsFilesManager,
					val$a.httpRequestFactory,
					metadata,
					val$a.settings);
		} catch (Exception e) {
			// Any failure while building the strategy is swallowed, and this task then has no
			// effect.
			io.fabric.sdk.android.c.a();
		}
	}
}

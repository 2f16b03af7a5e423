/*
 * Builds a forwarder to the AppMeasurement class by reflection in three steps: load the class, get
 * an instance through getInstance(Context), and look up logEventInternal(String, String, Bundle).
 * It returns null if any step fails. Each event is then sent as a reflective call on the stored
 * instance and method.
 */
package com.crashlytics.android.answers;

import android.content.Context;
import android.os.Bundle;

import java.lang.reflect.Method;

/**
 * Forwards Answers events to com.google.android.gms.measurement.AppMeasurement through reflection.
 */
public final class j implements o {
	private final Object appMeasurement;
	private final Method logEventMethod;

	/**
	 * Creates the forwarder. Returns null if the AppMeasurement class is not on the classpath or
	 * does not provide the required methods.
	 */
	public static o a(Context context) {
		Class clazz = getAppMeasurementClass(context);
		if(clazz == null) {
			return null;
		}

		Object appMeasurementInstance = getAppMeasurementInstance(context, clazz);
		if(appMeasurementInstance == null) {
			return null;
		}

		Method logEventMethod = getLogEventMethod(context, clazz);
		if(logEventMethod == null) {
			return null;
		}

		return new j(appMeasurementInstance, logEventMethod);
	}

	private static Class getAppMeasurementClass(Context context) {
		try {
			return context.getClassLoader().loadClass("com.google.android.gms.measurement.AppMeasurement");
		} catch (Exception e) {
			return null;
		}
	}

	private static Object getAppMeasurementInstance(Context context, Class appMeasurementClass) {
		Object appMeasurementInstance = null;
		try {
			Method getInstance = appMeasurementClass.getDeclaredMethod(
					"getInstance", Context.class);
			// The class object is passed as the receiver, which reflection ignores when the method
			// is static.
			appMeasurementInstance = getInstance.invoke(appMeasurementClass, context);
		} catch(Exception e) {
			return null;
		}
		return appMeasurementInstance;
	}

	private static Method getLogEventMethod(Context context, Class appMeasurementClass) {
		try {
			// getDeclaredMethod looks only at methods declared on this class, not at inherited
			// ones.
			return appMeasurementClass.getDeclaredMethod(
					"logEventInternal", String.class, String.class, Bundle.class);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Call {@link #a(Context)} to create an instance.
	 */
	private j(Object appMeasurement, Method logEvent) {
		this.appMeasurement = appMeasurement;
		this.logEventMethod = logEvent;
	}

	@Override
	public final void a(String analyticsToken, Bundle analyticsExtras) {
		// Uses the origin "fab" for events that do not name their own origin.
		a("fab", analyticsToken, analyticsExtras);
	}

	@Override
	public final void a(String origin, String event, Bundle analyticsExtras) {
		try {
			// Any reflection failure is swallowed, so logging never throws to the caller and a
			// failed event is dropped without notice.
			logEventMethod.invoke(appMeasurement, origin, event, analyticsExtras);
		} catch (Exception e) {
		}
	}
}

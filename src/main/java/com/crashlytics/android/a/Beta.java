/*
 * Beta kit that reports no device identifiers. e() returns an empty map, d() calls c.a() and then
 * returns Boolean.TRUE, and a() and b() return constant strings.
 */
package com.crashlytics.android.a;

import io.fabric.sdk.android.c;
import io.fabric.sdk.android.h;
import io.fabric.sdk.android.services.common.IdManager;
import io.fabric.sdk.android.services.common.k;

import java.util.Collections;
import java.util.Map;

/**
 * Beta component; it reports no device identifiers.
 */
public final class Beta extends h implements k {

	@Override
	public final Map<IdManager.DeviceIdentifierType, String> e() {
		// The map is immutable, so callers cannot add identifiers to it.
		return Collections.<IdManager.DeviceIdentifierType, String>emptyMap();
	}

	@Override
	public final Object d() {
		c.a();
		return Boolean.TRUE;
	}

	@Override
	public final String a() {
		return "1.2.9.26";
	}

	@Override
	public final String b() {
		return "com.crashlytics.sdk.android:beta";
	}
}

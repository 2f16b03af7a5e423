/*
 * Bundles three kits, answers, beta and core, into one h whose c() returns all three as a fixed
 * collection. a() and b() return constant strings, and d() does no work and returns null.
 */
package com.crashlytics.android;

import com.crashlytics.android.a.Beta;
import com.crashlytics.android.core.k;

import io.fabric.sdk.android.h;
import io.fabric.sdk.android.i;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;

/**
 * Crashlytics entry point that bundles the answers, beta and core components.
 */
public final class Crashlytics extends h implements i {
	public final com.crashlytics.android.answers.b answers;
	public final Beta beta;
	public final k core;
	public final Collection<? extends h> kits;

	/**
	 * Constructs a new Crashlytics instance.
	 */
	public Crashlytics() {
		this(new com.crashlytics.android.answers.b(), new Beta(), new k());
	}

	private Crashlytics(com.crashlytics.android.answers.b answers, Beta beta, k core) {
		this.answers = answers;
		this.beta = beta;
		this.core = core;
		// The order is answers, beta, core. The wrapper makes the collection reject add and
		// remove, but the kits inside are the same objects held by the public fields.
		this.kits = Collections.unmodifiableCollection(Arrays.asList(new h[]{answers, beta, core}));
	}

	@Override
	public final Collection<? extends h> c() {
		return kits;
	}

	@Override
	public final String a() {
		return "2.9.4.26";
	}

	@Override
	public final String b() {
		return "com.crashlytics.sdk.android:crashlytics";
	}

	@Override
	public final Object d() {
		return null;
	}
}

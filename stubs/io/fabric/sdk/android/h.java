// Stand-in for the crash kit's kit base: version, identifier, and the work done when it starts.
package io.fabric.sdk.android;

public abstract class h {

    public abstract String a();

    public abstract String b();

    public abstract Object d();
}

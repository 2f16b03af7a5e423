// Stand-in for the crash kit's HTTP request factory (no requests are made).
package io.fabric.sdk.android.services.network;

public interface c {
}

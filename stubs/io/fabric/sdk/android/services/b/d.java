// Stand-in for the crash kit's listener told when an events file rolls over.
package io.fabric.sdk.android.services.b;

public interface d {

    void a(String fileName);
}

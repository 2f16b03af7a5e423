// Stand-in for the crash kit's kit group: a kit made of other kits.
package io.fabric.sdk.android;

import java.util.Collection;

public interface i {

    Collection<? extends h> c();
}

/*
 * Records which instance a screenshot belongs to and when it was taken.
 */
package com.dalrania.android.modules;

public final class Screenshot {

    public String instanceName = null;
    public long timestamp = -1;
}

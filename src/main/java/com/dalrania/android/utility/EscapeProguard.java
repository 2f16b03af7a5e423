package com.dalrania.android.utility;

/**
 * Marker for classes whose fields are serialised by name and so keep their names.
 */
public interface EscapeProguard {
}

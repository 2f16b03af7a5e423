/*
 * One debug flag row: label, switch state, and id used as its storage key.
 */
package com.dalrania.android.modules.debug;

public class DebugItem {
	public String label;

	public boolean checked;

	int id;
}

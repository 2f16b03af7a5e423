/*
 * Row model for the side drawer menu; selected starts false and is left for callers to set.
 */
package com.dalrania.android.modules.drawer;

public class DrawerItem {
	public int id = -1;
	public String title = null;
	public boolean enabled = false;
	public boolean selected = false;

	public DrawerItem(int id, String title, boolean isEnabled) {
		this.id = id;
		this.title = title;
		this.enabled = isEnabled;
	}
}

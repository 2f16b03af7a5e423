package com.dalrania.android.modules.about;

/**
 * One About row; the row binding shows text in its label.
 */
public final class AboutItem {

  public String text = null;
}

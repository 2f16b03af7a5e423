package com.dalrania.android.modules.home;

/**
 * Renaming a constant changes name() and valueOf(). Reordering changes ordinal().
 */
public enum PlaceHolderType {
    Invite_Use, Delay_Get, Add_Another
}

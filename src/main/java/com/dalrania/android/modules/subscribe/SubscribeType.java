package com.dalrania.android.modules.subscribe;

/**
 * What a subscribe page does: add a new VM or renew an existing one. Stored and passed by name().
 */
public enum SubscribeType {
    Add,
    Renew
}

/*
 * Pay states of an instance; isActive holds only for Free and Subscribed, isOvertime only for the
 * two Overtime states.
 */
package com.dalrania.android.modules;

/**
 * 实例时长
 */
public enum InstancePayState {
    Nil,
    Free,
    FreeOvertime,
    Subscribed,
    SubscribedOvertime,
    Deleted,
    ;

    public static boolean isActive(InstancePayState state) {
        return state == Free || state == Subscribed;
    }

    public static boolean isOvertime(InstancePayState state) {
        return state == FreeOvertime || state == SubscribedOvertime;
    }
}

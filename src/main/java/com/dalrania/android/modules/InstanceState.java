/*
 * Lists the run states an instance can report, plus Nil.
 */
package com.dalrania.android.modules;

public enum InstanceState {
    Nil,
    Stopped,
    Starting,
    Running,
    Stopping;
}

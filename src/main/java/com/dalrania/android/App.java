/*
 * Starts the app process: onCreate stores the one instance that getInstance and getContext return,
 * then sets up the config preferences with their defaults, creates the tracker and finally makes
 * the io.fabric call with a new Crashlytics object.
 */
package com.dalrania.android;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.dalrania.android.config.ConfigDefaults;
import com.dalrania.android.config.ConfigPreferences;
import com.dalrania.android.tracking.AppsFlyerTracker;

/**
 * The application: one instance, reached through getInstance() and its other names.
 */
public class App extends Application {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    public static App getContext() {
        return getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the setup calls below, so any of them that reads App.getInstance() gets this
        // instance; before this line it returns null.
        instance = this;
        ConfigPreferences.init(this, new ConfigDefaults.DefaultsInitializer());
        AppsFlyerTracker.getInstance();
        io.fabric.sdk.android.c.a(this, new Crashlytics());
    }
}

/*
 * Process-wide SharedPreferences wrapper over the private "configuration" file. init builds the
 * one instance from the application context and fills a defaults map through the given
 * Initializer, and getInstance must not be called before it. The plain getters delegate to the
 * file, the WithDefault getters fall back to the stored default for the key, and the put methods
 * commit at once and return the result. Listeners registered per Key are also kept in a map.
 */
package com.dalrania.android.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigPreferences implements SharedPreferences {

    public interface Initializer {

        /**
         * Called once, from the constructor, before any read, so the defaults exist for the whole
         * life of the instance.
         */
        void applyDefaults(Map<String, Object> defaults);

    }

    public interface Key {

    }

    public final static class KeyHolder<T> {

        private String key;

        public KeyHolder(String key) {
            this.key = key;
        }
    }

    static final class KeyChangeListener implements OnSharedPreferenceChangeListener {

        private Key key;

        public KeyChangeListener(Key key) {
            this.key = key;
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences preferences,
                String preferenceKey) {
            final KeyHolder holder = new KeyHolder(preferenceKey);

        }
    }

    private static ConfigPreferences instance;

    public static ConfigPreferences getInstance() {
        // Until init has run, every call throws.
        if (instance == null)
            throw new NullPointerException("you must init configuration before use");
        return instance;
    }

    /**
     * Synchronized so concurrent first calls build a single instance; later calls change nothing,
     * even with another initializer.
     */
    public synchronized static void init(Context context, Initializer initializer) {
        if (instance == null) {
            // The application context lets the long-lived instance avoid holding an activity.
            instance = new ConfigPreferences(context.getApplicationContext(), initializer);
        }
    }

    public final void registerKeyListener(Key key) {
        OnSharedPreferenceChangeListener listener = new KeyChangeListener(key);
        // The map keeps a strong reference, since SharedPreferences holds registered listeners
        // only weakly; a second listener for an equal key replaces the map entry.
        synchronized (listeners) {
            listeners.put(key, listener);
        }
        registerOnSharedPreferenceChangeListener(listener);
    }

    private SharedPreferences preferences;

    private HashMap<String, Object> defaults;

    private HashMap<Key, OnSharedPreferenceChangeListener> listeners;

    private ConfigPreferences(Context applicationContext, Initializer initializer) {
        this.defaults = new HashMap<>();
        this.listeners = new HashMap<>();
        this.preferences = applicationContext.getSharedPreferences("configuration", Context.MODE_PRIVATE);
        // The map passed in is this instance's own defaults map, filled in place.
        initializer.applyDefaults(defaults);
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {

        return preferences.getBoolean(key, defValue);
    }

    public final boolean getBooleanWithDefault(String key) {

        // The key needs a Boolean default, because a missing entry gives null, and unboxing that
        // throws NullPointerException.
        return preferences.getBoolean(key, (Boolean) defaults.get(key));
    }

    @Override
    public final boolean contains(String key) {

        return preferences.contains(key);
    }

    @Override
    public final Editor edit() {

        return preferences.edit();
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(
            OnSharedPreferenceChangeListener listener) {

        preferences.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(
            OnSharedPreferenceChangeListener listener) {

        preferences.unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public final int getInt(String key, int defValue) {

        return preferences.getInt(key, defValue);
    }

    @Override
    public final Map<String, ?> getAll() {

        return preferences.getAll();
    }

    @Override
    public final String getString(String key, String defValue) {

        return preferences.getString(key, defValue);
    }

    public final String getStringWithDefault(String key) {

        // A key with no default gives null when it is absent from the file.
        return preferences.getString(key, (String) defaults.get(key));
    }

    @Override
    public final Set<String> getStringSet(String key, Set<String> defValues) {

        return preferences.getStringSet(key, defValues);
    }

    public final Set<String> getStringSetWithDefault(String key) {

        // The stored default is returned as is when the key is absent, so callers receive the same
        // set object.
        return preferences.getStringSet(key, (Set<String>) defaults.get(key));
    }

    @Override
    public final long getLong(String key, long defValue) {

        return preferences.getLong(key, defValue);
    }

    @Override
    public final float getFloat(String key, float defValue) {

        return preferences.getFloat(key, defValue);
    }

    /**
     * 直接保存数据到xml文件
     */
    public final boolean putBoolean(String key, boolean value) {
        // commit writes synchronously on the calling thread and returns whether the write
        // succeeded.
        return preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * 直接保存数据到xml文件
     */
    public final boolean putString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    /**
     * 直接保存数据到xml文件
     */
    public final boolean putStringSet(String key, Set<String> values) {
        return preferences.edit().putStringSet(key, values).commit();
    }

}

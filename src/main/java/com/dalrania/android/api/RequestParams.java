package com.dalrania.android.api;

import android.text.TextUtils;

import com.dalrania.android.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects request arguments as key/value pairs and reads them back with a typed default, which is
 * returned whenever a value is absent or of another type.
 */
public final class RequestParams {

    private Map<String, Object> parameters = new HashMap<>();

    /**
     * Empty keys and null values are dropped silently, and a repeated key replaces the earlier
     * value. Returns this so calls can be chained.
     */
    public final RequestParams put(String key, Object value) {
        if (!TextUtils.isEmpty(key)) {
            if (value != null) {
                parameters.put(key, value);
            }
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private <V> V getValue(String key, V defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        try {
            // The cast goes through the default's runtime class. After put("n", 5), reading with
            // default 0 gives 5, but reading with default "x" fails the cast and gives "x". A
            // missing key casts null, which get then turns into the default.
            return defaultValue == null ? (V) parameters.get(key) : (V) defaultValue.getClass().cast(parameters.get(key));
        } catch (ClassCastException cce) {
            return defaultValue;
        }
    }

    @SuppressWarnings("UnusedDeclaration")
    public static <V> V get(RequestParams params, String key, V defaultValue) {
        if (params == null) {
            Logger.info("Acme", String.format("you are getting %s's value from RequestParams, but RequestParams is null", key));
            return defaultValue;
        }
        V value = params.getValue(key, defaultValue);
        return value == null ? defaultValue : value;
    }

    @Override
    public final String toString() {
        return "RequestParams{" +
                "parameters=" + parameters +
                '}';
    }

}

// Stand-in for the sign-in SDK's API key type (provider G).
package com.google.android.gms.common.api;

public final class Api<O> {
    public final String name;

    public Api(String name) {
        this.name = name;
    }
}

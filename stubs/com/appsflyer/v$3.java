// Stand-in for the attribution SDK's holder of the developer key.
package com.appsflyer;

public final class v$3 {

    public static String key;

    public static void a(String devKey) {
        key = devKey;
    }
}

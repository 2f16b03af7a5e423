// Stand-in for the attribution SDK's record of the API calls made on it.
package com.appsflyer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class af {

    private static final af instance = new af();
    public final List<String> calls = new ArrayList<>();

    public static af a() {
        return instance;
    }

    public synchronized void a(String api, String... args) {
        calls.add(api + Arrays.toString(args));
    }
}

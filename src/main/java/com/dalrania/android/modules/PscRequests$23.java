package com.dalrania.android.modules;

import com.dalrania.android.log.ErrorLogConsumer;
import com.dalrania.android.utility.ResponseCallback;

public final class PscRequests$23 extends ErrorLogConsumer {

    final ResponseCallback callback;

    public PscRequests$23(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Throwable e) throws Exception {
        super.a(e);
        if (callback != null) {
            callback.onResponse(null, e);
        }
    }
}

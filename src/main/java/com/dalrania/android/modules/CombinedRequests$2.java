package com.dalrania.android.modules;

import com.dalrania.android.log.ErrorLogConsumer;
import com.dalrania.android.utility.ResponseCallback2;

public final class CombinedRequests$2 extends ErrorLogConsumer {

    final ResponseCallback2 callback;

    public CombinedRequests$2(ResponseCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Throwable e) throws Exception {
        super.a(e);
        if (callback != null) {
            callback.onResponse(null, null, e);
        }
    }

}

/*
 * Error consumer for the zipped access-token and action request: it logs the error, then passes it
 * to the callback with both responses null.
 */
package com.dalrania.android.modules;

import com.dalrania.android.log.ErrorLogConsumer;
import com.dalrania.android.utility.ResponseCallback2;

public final class ResultErrorCallback extends ErrorLogConsumer {

    final ResponseCallback2 callback;

    public ResultErrorCallback(ResponseCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Throwable e) throws Exception {
        super.accept(e);
        if (callback != null) {
            callback.onResponse(null, null, e);
        }
    }

}

/*
 * Error consumer for an action request: it logs the error through ErrorLogConsumer, then reports
 * it to the callback with null data.
 */
package com.dalrania.android.modules;

import com.dalrania.android.log.ErrorLogConsumer;
import com.dalrania.android.utility.ResponseCallback;

public final class ActionErrorListener extends ErrorLogConsumer {

    final ResponseCallback callback;

    public ActionErrorListener(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Throwable e) throws Exception {
        // Logging runs first, so the error is logged even when callback is null.
        super.accept(e);
        if (callback != null) {
            callback.onResponse(null, e);
        }
    }
}

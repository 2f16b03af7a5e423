/*
 * Success consumer for an action request: it casts the emitted value to ActionResponse and passes
 * it to the callback with a null error.
 */
package com.dalrania.android.modules;

import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ResponseCallback;

public final class ActionSuccessListener implements io.reactivex.functions.Consumer {

    final ResponseCallback callback;

    public ActionSuccessListener(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object ev) throws Exception {
        // The cast runs before the null check, so a value of another type throws even when there
        // is no callback.
        PSCProto.ActionResponse actionResponse = (PSCProto.ActionResponse) ev;
        if (callback != null) {
            callback.onResponse(actionResponse, null);
        }
    }
}

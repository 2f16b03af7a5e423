/*
 * Success consumer for the zipped request: it reads the two-element array from ResultZipper,
 * access token at index 0 and action at index 1, and hands both to the callback.
 */
package com.dalrania.android.modules;

import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ResponseCallback2;

public final class ResultSuccessCallback implements io.reactivex.functions.Consumer<Object> {

    final ResponseCallback2 callback;

    public ResultSuccessCallback(ResponseCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void accept(Object ev) throws Exception {
        if (callback != null) {
            // The array is cast and read only when a callback is set, so a wrong value goes
            // unnoticed without one.
            Object[] results = (Object[]) ev;
            callback.onResponse((PSCProto.AccessTokenResponse) results[0], (PSCProto.ActionResponse) results[1], null);
        }
    }
}

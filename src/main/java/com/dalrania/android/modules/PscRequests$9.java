package com.dalrania.android.modules;

import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ResponseCallback;

public final class PscRequests$9 implements io.reactivex.b.d {

    final ResponseCallback callback;

    public PscRequests$9(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object ev) throws Exception {
        PSCProto.ScreenshotResponse screenshotResponse = (PSCProto.ScreenshotResponse) ev;
        if (callback != null) {
            callback.onResponse(screenshotResponse, null);
        }
    }
}

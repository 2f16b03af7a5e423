package com.dalrania.android.modules;

import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ResponseCallback;

public final class PscRequests$14 implements io.reactivex.b.d {

    final ResponseCallback callback;

    public PscRequests$14(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void a(Object ev) throws Exception {
        PSCProto.ListAllResponse listAllResponse = (PSCProto.ListAllResponse) ev;
        try {
            new StringBuilder("listAllResponse:").append(listAllResponse.toString());
            UserInfoCache.getInstance().setFreeTrialStatus(listAllResponse.freeTrial);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (callback != null) {
            callback.onResponse(listAllResponse, null);
        }
    }
}

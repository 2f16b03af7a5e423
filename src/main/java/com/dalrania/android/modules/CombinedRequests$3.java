package com.dalrania.android.modules;

import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.nano.PSCProto;

import io.reactivex.b.b;

public final class CombinedRequests$3 implements b {
    public CombinedRequests$3() {
    }

    @Override
    public final Object a(Object listAll, Object mainInfo) throws Exception {
        return recordListAndInfo((PSCProto.ListAllResponse) listAll, (PSCProto.MainInfoResponse) mainInfo);
    }

    /**
     * Free trial status is stored first, and any failure there is printed and ignored.
     * handleMainInfoResponse is outside the try, so its exceptions propagate. The array order must
     * match the casts in CombinedRequests$1.
     */
    private static Object recordListAndInfo(PSCProto.ListAllResponse listAllResponse, PSCProto.MainInfoResponse mainInfoResponse) throws Exception {
        try {
            new StringBuilder("listAllResponse:").append(listAllResponse.toString());
            UserInfoCache.getInstance().setFreeTrialStatus(listAllResponse.freeTrial);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        UserInfoCache.getInstance().handleMainInfoResponse(mainInfoResponse, null, null);
        return new Object[]{listAllResponse, mainInfoResponse};
    }
}

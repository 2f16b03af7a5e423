package com.dalrania.android.modules;

import com.dalrania.android.log.ErrorLogConsumer;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ResponseCallback2;

import io.reactivex.functions.BiFunction;

/**
 * The pieces that zip the VM list with the main info; ResultZipper, ResultSuccessCallback and
 * ResultErrorCallback zip the access token with the connect action.
 */
public final class CombinedRequests {
    public static final class ListAndInfoSuccessCallback implements io.reactivex.functions.Consumer<Object> {

        final ResponseCallback2 callback;

        public ListAndInfoSuccessCallback(ResponseCallback2 callback) {
            this.callback = callback;
        }

        @Override
        public final void accept(Object ev) throws Exception {
            if (callback != null) {
                Object[] results = (Object[]) ev;
                callback.onResponse((PSCProto.ListAllResponse) results[0], (PSCProto.MainInfoResponse) results[1], null);
            }
        }
    }

    public static final class ListAndInfoErrorCallback extends ErrorLogConsumer {

        final ResponseCallback2 callback;

        public ListAndInfoErrorCallback(ResponseCallback2 callback) {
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

    public static final class ListAndInfoZipper implements BiFunction {
        public ListAndInfoZipper() {
        }

        @Override
        public final Object apply(Object listAll, Object mainInfo) throws Exception {
            return recordListAndInfo((PSCProto.ListAllResponse) listAll, (PSCProto.MainInfoResponse) mainInfo);
        }

        /**
         * Free trial status is stored first, and any failure there is printed and ignored.
         * handleMainInfoResponse is outside the try, so its exceptions propagate. The array order must
         * match the casts in ListAndInfoSuccessCallback.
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
}

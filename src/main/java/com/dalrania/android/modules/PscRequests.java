/*
 * Wraps the server requests in callback form. Each request method checks the identity where
 * needed, fills RequestParams, and takes the Observable built by
 * com.dalrania.android.api.PscRequests. It subscribes that Observable through
 * RxHelper.subscribeAsync and returns the Disposable. On success the ResponseCallback gets
 * (response, null); on failure ErrorLogConsumer handles the error first and the callback then gets
 * (null, error). mainInfoRequest, actionRequest and listAllRequest only build Observables, so
 * subscribing and any combining are left to the caller, and the nested Consumer pairs adapt such
 * results the same way.
 */
package com.dalrania.android.modules;

import com.dalrania.android.api.RequestParams;
import com.dalrania.android.log.ErrorLogConsumer;
import com.dalrania.android.log.RxHelper;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.FileCache;
import com.dalrania.android.utility.ResponseCallback;
import com.dalrania.android.utility.ResponseCallback2;
import com.google.protobuf.nano.MessageNano;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class PscRequests {

    /**
     * Returns null and sends nothing when identityInfo is null; otherwise the returned Disposable
     * can cancel the pending request. The response reaches the callback as is, with no status
     * check.
     */
    public static Disposable fetchMainInfo(PSCProto.IdentityInfo identityInfo, ResponseCallback<PSCProto.MainInfoResponse> callback) {
        if (!checkIdentity(identityInfo, callback)) {
            return null;
        }

        Observable<PSCProto.MainInfoResponse> fetch = mainInfoRequest(identityInfo.pscId, identityInfo.pscToken);
        return RxHelper.subscribeAsync(fetch, new Consumer() {
            @Override
            public void accept(Object ev) throws Exception {
                PSCProto.MainInfoResponse mainInfoResponse = (PSCProto.MainInfoResponse) ev;

                if (callback != null) {
                    callback.onResponse(mainInfoResponse, null);
                }
            }
        }, new ErrorLogConsumer() {
            @Override
            public void accept(Throwable e) throws Exception {
                // In every error handler here, super.accept runs before the callback gets a null
                // response and the error.
                super.accept(e);
                if (callback != null) {
                    callback.onResponse(null, e);
                }
            }
        });
    }

    /**
     * Builds the request without subscribing, so nothing is sent until the returned Observable is
     * subscribed; fetchMainInfo is one such subscriber.
     */
    public static Observable<PSCProto.MainInfoResponse> mainInfoRequest(int pscId, String pscToken) {
        RequestParams params = new RequestParams();
        params.put("pscId", pscId);
        params.put("pscToken", pscToken);
        return com.dalrania.android.api.PscRequests.mainInfo(params);
    }

    /**
     * Needs no identity. The response is saved to FileCache under control_psc_response only when
     * the callback is non-null and the response has status 0, so a null callback saves nothing.
     */
    public static Disposable login(int channel, String openId, String token, ResponseCallback<PSCProto.LoginResponse> callback) {
        RequestParams params = new RequestParams();
        params.put("channel", channel);
        params.put("openId", openId);
        params.put("token", token);
        Observable<PSCProto.LoginResponse> login = com.dalrania.android.api.PscRequests.login(params);
        return RxHelper.subscribeAsync(login, new Consumer() {
            @Override
            public void accept(Object ev) throws Exception {
                PSCProto.LoginResponse loginResponse = (PSCProto.LoginResponse) ev;
                if (callback != null) {
                    // Status 0 counts as success, and only then is the response saved, as its
                    // protobuf nano bytes, before the callback runs.
                    if (loginResponse != null && loginResponse.status == 0) {
                        FileCache.getInstance().save("control_psc_response", MessageNano.toByteArray(loginResponse));
                    }
                    // The callback gets the response whatever its status, so a failed login
                    // arrives as a non-null response with a non-zero status.
                    callback.onResponse(loginResponse, null);
                }
            }
        }, new ErrorLogConsumer() {
            @Override
            public void accept(Throwable e) throws Exception {
                super.accept(e);
                if (callback != null) {
                    callback.onResponse(null, e);
                }
            }
        });
    }

    /**
     * The paid argument is sent under the key type; the callback gets the response without a
     * status check.
     */
    public static Disposable purchase(PSCProto.IdentityInfo identityInfo, String sku, String purchaseToken, int paid, ResponseCallback<PSCProto.PurchaseResponse> callback) {
        if (!checkIdentity(identityInfo, callback)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.put("pscId", identityInfo.pscId);
        params.put("pscToken", identityInfo.pscToken);
        params.put("sku", sku);
        params.put("purchaseToken", purchaseToken);
        params.put("type", paid);
        Observable<PSCProto.PurchaseResponse> purchase = com.dalrania.android.api.PscRequests.purchase(params);
        return RxHelper.subscribeAsync(purchase, new Consumer() {
            @Override
            public void accept(Object ev) throws Exception {
                PSCProto.PurchaseResponse purchaseResponse = (PSCProto.PurchaseResponse) ev;
                "purchaseResponse:".concat(String.valueOf(purchaseResponse));
                // With a null callback the request is still sent and its error still passed to
                // ErrorLogConsumer, but the result goes nowhere.
                if (callback != null) {
                    callback.onResponse(purchaseResponse, null);
                }
            }
        }, new ErrorLogConsumer() {
            @Override
            public void accept(Throwable e) throws Exception {
                super.accept(e);
                if (callback != null) {
                    callback.onResponse(null, e);
                }
            }
        });
    }

    /**
     * Same request shape as purchase with instanceName added, sent to the renew endpoint.
     */
    public static Disposable renew(String instanceName, PSCProto.IdentityInfo identityInfo, String sku, String purchaseToken, int paid, ResponseCallback<PSCProto.RenewResponse> callback) {
        if (!checkIdentity(identityInfo, callback)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.put("instanceName", instanceName);
        params.put("pscId", identityInfo.pscId);
        params.put("pscToken", identityInfo.pscToken);
        params.put("sku", sku);
        params.put("purchaseToken", purchaseToken);
        params.put("type", paid);
        Observable<PSCProto.RenewResponse> renew = com.dalrania.android.api.PscRequests.renew(params);
        return RxHelper.subscribeAsync(renew, new Consumer() {
            @Override
            public void accept(Object ev) throws Exception {
                PSCProto.RenewResponse renewResponse = (PSCProto.RenewResponse) ev;
                "purchaseResponse:".concat(String.valueOf(renewResponse));
                if (callback != null) {
                    callback.onResponse(renewResponse, null);
                }
            }
        }, new ErrorLogConsumer() {
            @Override
            public void accept(Throwable e) throws Exception {
                super.accept(e);
                if (callback != null) {
                    callback.onResponse(null, e);
                }
            }
        });
    }

    /**
     * Sends the action with keycode 0 and websiteUrl as displayName, and hands both outcomes to
     * ActionSuccessListener and ActionErrorListener.
     */
    public static Disposable performAction(int action, String instanceName, PSCProto.IdentityInfo identityInfo, String websiteUrl, ResponseCallback<PSCProto.ActionResponse> callback) {
        if (!checkIdentity(identityInfo, callback)) {
            return null;
        }

        Observable<PSCProto.ActionResponse> actionRequest = actionRequest(action, instanceName, identityInfo.pscId, identityInfo.pscToken, 0, websiteUrl);
        // The Disposable returned here is null when the identity check fails, so callers must test
        // for null before disposing.
        return RxHelper.subscribeAsync(actionRequest, new ActionSuccessListener(callback), new ActionErrorListener(callback));
    }

    /**
     * Builds the action request without sending it; the website argument goes out under the key
     * displayName, and keycode is passed through as given.
     */
    public static Observable<PSCProto.ActionResponse> actionRequest(int action, String instanceName, int pscId, String pscToken, int keycode, String website) {
        RequestParams params = new RequestParams();
        params.put("instanceName", instanceName);
        params.put("pscId", pscId);
        params.put("pscToken", pscToken);
        params.put("action", action);
        params.put("keycode", keycode);
        params.put("displayName", website);
        return com.dalrania.android.api.PscRequests.action(params);
    }

    /**
     * Builds the list request without sending it; results fed to ListAllSuccessCallback also
     * update the free trial status.
     */
    public static Observable<PSCProto.ListAllResponse> listAllRequest(int pscId, String pscToken) {
        RequestParams params = new RequestParams();
        params.put("pscId", pscId);
        params.put("pscToken", pscToken);
        return com.dalrania.android.api.PscRequests.listAll(params);
    }

    /**
     * Sends fcmToken for the identity's pscId; any status reaches the callback, so the caller must
     * check status itself, as registerFcmToken does.
     */
    public static Disposable refreshFcmToken(PSCProto.IdentityInfo identityInfo, final String fcmToken, ResponseCallback<PSCProto.RefreshedTokenResponse> callback) {
        if (!checkIdentity(identityInfo, callback)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.put("pscId", identityInfo.pscId);
        params.put("pscToken", identityInfo.pscToken);
        params.put("fcmToken", fcmToken);
        Observable<PSCProto.RefreshedTokenResponse> refresh = com.dalrania.android.api.PscRequests.refreshedToken(params);
        return RxHelper.subscribeAsync(refresh, new Consumer() {
            @Override
            public void accept(Object ev) throws Exception {
                PSCProto.RefreshedTokenResponse refreshedTokenResponse = (PSCProto.RefreshedTokenResponse) ev;
                if (callback != null) {
                    callback.onResponse(refreshedTokenResponse, null);
                }
            }
        }, new ErrorLogConsumer() {
            @Override
            public void accept(Throwable e) throws Exception {
                super.accept(e);
                if (callback != null) {
                    callback.onResponse(null, e);
                }
            }
        });
    }

    /**
     * On a null identityInfo, a non-null callback gets an IllegalAccessException.
     */
    public static <T> boolean checkIdentity(PSCProto.IdentityInfo identityInfo, ResponseCallback<T> callback) {
        if (identityInfo == null) {
            if (callback != null) callback.onResponse(null, new IllegalAccessException());
            // Callers return null as soon as this is false, so no request is built for a missing
            // identity.
            return false;
        }
        return true;
    }

    /**
     * Same check for two-result callbacks: on a null identityInfo the callback gets (null, null,
     * IllegalAccessException) and false is returned.
     */
    public static <T, E> boolean checkIdentityWithCallback(PSCProto.IdentityInfo identityInfo, ResponseCallback2<T, E> callback) {
        if (identityInfo == null) {
            callback.onResponse(null, null, new IllegalAccessException());
            return false;
        }
        return true;
    }

    /**
     * Adapts a logout result for an Observable subscription; the item is cast to LogoutResponse,
     * so an item of another type throws ClassCastException before the callback is reached.
     */
    public static final class LogoutSuccessCallback implements Consumer {

        final ResponseCallback callback;

        public LogoutSuccessCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void accept(Object ev) throws Exception {
            PSCProto.LogoutResponse logoutResponse = (PSCProto.LogoutResponse) ev;
            if (callback != null) {
                callback.onResponse(logoutResponse, null);
            }
        }
    }

    /**
     * Error half of the logout pair; with a null callback the error still goes through
     * ErrorLogConsumer.
     */
    public static final class LogoutErrorCallback extends ErrorLogConsumer {

        final ResponseCallback callback;

        public LogoutErrorCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void accept(Throwable e) throws Exception {
            super.accept(e);
            if (callback != null) {
                callback.onResponse(null, e);
            }
        }
    }

    /**
     * Passes a FeedbackResponse through unchanged to the callback, if one was given.
     */
    public static final class FeedbackSuccessCallback implements Consumer {

        final ResponseCallback callback;

        public FeedbackSuccessCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void accept(Object ev) throws Exception {
            PSCProto.FeedbackResponse response = (PSCProto.FeedbackResponse) ev;
            if (callback != null) {
                callback.onResponse(response, null);
            }
        }
    }

    /**
     * Error half of the feedback pair, same shape as LogoutErrorCallback.
     */
    public static final class FeedbackErrorCallback extends ErrorLogConsumer {

        final ResponseCallback callback;

        public FeedbackErrorCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void accept(Throwable e) throws Exception {
            super.accept(e);
            if (callback != null) {
                callback.onResponse(null, e);
            }
        }
    }

    /**
     * Records the free trial flag in UserInfoCache before passing the response on.
     */
    public static final class ListAllSuccessCallback implements Consumer {

        final ResponseCallback callback;

        public ListAllSuccessCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void accept(Object ev) throws Exception {
            PSCProto.ListAllResponse listAllResponse = (PSCProto.ListAllResponse) ev;
            // Failures while recording are printed and swallowed so the callback still runs; for a
            // null listAllResponse, toString throws NullPointerException, it is caught, and the
            // callback receives (null, null).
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

    /**
     * Error half of the list-all pair; the cached free trial status is left as it was.
     */
    public static final class ListAllErrorCallback extends ErrorLogConsumer {

        final ResponseCallback callback;

        public ListAllErrorCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void accept(Throwable e) throws Exception {
            super.accept(e);
            if (callback != null) {
                callback.onResponse(null, e);
            }
        }
    }

    /**
     * Passes a ListOneResponse through unchanged; unlike ListAllSuccessCallback it updates no
     * cached state.
     */
    public static final class ListOneSuccessCallback implements Consumer {

        final ResponseCallback callback;

        public ListOneSuccessCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void accept(Object ev) throws Exception {
            PSCProto.ListOneResponse listOneResponse = (PSCProto.ListOneResponse) ev;
            if (callback != null) {
                callback.onResponse(listOneResponse, null);
            }
        }
    }

    /**
     * Error half of the list-one pair.
     */
    public static final class ListOneErrorCallback extends ErrorLogConsumer {

        final ResponseCallback callback;

        public ListOneErrorCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void accept(Throwable e) throws Exception {
            super.accept(e);
            if (callback != null) {
                callback.onResponse(null, e);
            }
        }
    }

    /**
     * Passes a ScreenshotResponse through unchanged to the callback.
     */
    public static final class ScreenshotSuccessCallback implements Consumer {

        final ResponseCallback callback;

        public ScreenshotSuccessCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void accept(Object ev) throws Exception {
            PSCProto.ScreenshotResponse screenshotResponse = (PSCProto.ScreenshotResponse) ev;
            if (callback != null) {
                callback.onResponse(screenshotResponse, null);
            }
        }
    }

    /**
     * Error half of the screenshot pair; like every error consumer here it runs
     * ErrorLogConsumer.accept even when the callback is null.
     */
    public static final class ScreenshotErrorCallback extends ErrorLogConsumer {

        final ResponseCallback callback;

        public ScreenshotErrorCallback(ResponseCallback callback) {
            this.callback = callback;
        }

        @Override
        public final void accept(Throwable e) throws Exception {
            super.accept(e);
            if (callback != null) {
                callback.onResponse(null, e);
            }
        }
    }
}

package com.dalrania.android.modules;

import com.dalrania.android.api.RequestParams;
import com.dalrania.android.log.ErrorLogConsumer;
import com.dalrania.android.log.RxHelper;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.FileCache;
import com.dalrania.android.utility.ResponseCallback;
import com.dalrania.android.utility.ResponseCallback2;
import com.google.protobuf.nano.MessageNano;

import io.reactivex.disposables.b;

public final class PscRequests {

    /**
     * Every identity-based method here returns null without subscribing when identityInfo is null.
     * In that case checkIdentity has already passed an IllegalAccessException to callback.
     */
    public static b fetchMainInfo(PSCProto.IdentityInfo identityInfo, ResponseCallback<PSCProto.MainInfoResponse> callback) {
        if (!checkIdentity(identityInfo, callback)) {
            return null;
        }

        io.reactivex.f<PSCProto.MainInfoResponse> fetch = mainInfoRequest(identityInfo.pscId, identityInfo.pscToken);
        return RxHelper.subscribeAsync(fetch, new io.reactivex.b.d() {
            @Override
            public void a(Object ev) throws Exception {
                PSCProto.MainInfoResponse mainInfoResponse = (PSCProto.MainInfoResponse) ev;

                if (callback != null) {
                    callback.onResponse(mainInfoResponse, null);
                }
            }
        }, new ErrorLogConsumer() {
            @Override
            public void a(Throwable e) throws Exception {
                // In every error handler here, super.a runs before the callback gets a null
                // response and the error.
                super.a(e);
                if (callback != null) {
                    callback.onResponse(null, e);
                }
            }
        });
    }

    /**
     * Builds the request without subscribing, so callers can combine it with other requests.
     */
    public static io.reactivex.f<PSCProto.MainInfoResponse> mainInfoRequest(int pscId, String pscToken) {
        RequestParams params = new RequestParams();
        params.put("pscId", pscId);
        params.put("pscToken", pscToken);
        return com.dalrania.android.api.PscRequests.mainInfo(params);
    }

    /**
     * Needs no identity. The response is saved to FileCache under control_psc_response only when
     * both the callback and the response are non-null, so a null callback saves nothing.
     */
    public static b login(int channel, String openId, String token, ResponseCallback<PSCProto.LoginResponse> callback) {
        RequestParams params = new RequestParams();
        params.put("channel", channel);
        params.put("openId", openId);
        params.put("token", token);
        io.reactivex.f<PSCProto.LoginResponse> login = com.dalrania.android.api.PscRequests.login(params);
        return RxHelper.subscribeAsync(login, new io.reactivex.b.d() {
            @Override
            public void a(Object ev) throws Exception {
                PSCProto.LoginResponse loginResponse = (PSCProto.LoginResponse) ev;
                if (callback != null) {
                    if (loginResponse != null) {
                        FileCache.getInstance().save("control_psc_response", MessageNano.toByteArray(loginResponse));
                    }
                    callback.onResponse(loginResponse, null);
                }
            }
        }, new ErrorLogConsumer() {
            @Override
            public void a(Throwable e) throws Exception {
                super.a(e);
                if (callback != null) {
                    callback.onResponse(null, e);
                }
            }
        });
    }

    /**
     * paid is sent as the type parameter.
     */
    public static b purchase(PSCProto.IdentityInfo identityInfo, String sku, String purchaseToken, int paid, ResponseCallback<PSCProto.PurchaseResponse> callback) {
        if (!checkIdentity(identityInfo, callback)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.put("pscId", identityInfo.pscId);
        params.put("pscToken", identityInfo.pscToken);
        params.put("sku", sku);
        params.put("purchaseToken", purchaseToken);
        params.put("type", paid);
        io.reactivex.f<PSCProto.PurchaseResponse> purchase = com.dalrania.android.api.PscRequests.purchase(params);
        return RxHelper.subscribeAsync(purchase, new io.reactivex.b.d() {
            @Override
            public void a(Object ev) throws Exception {
                PSCProto.PurchaseResponse purchaseResponse = (PSCProto.PurchaseResponse) ev;
                "purchaseResponse:".concat(String.valueOf(purchaseResponse));
                if (callback != null) {
                    callback.onResponse(purchaseResponse, null);
                }
            }
        }, new ErrorLogConsumer() {
            @Override
            public void a(Throwable e) throws Exception {
                super.a(e);
                if (callback != null) {
                    callback.onResponse(null, e);
                }
            }
        });
    }

    /**
     * Same parameters as purchase, plus instanceName.
     */
    public static b renew(String instanceName, PSCProto.IdentityInfo identityInfo, String sku, String purchaseToken, int paid, ResponseCallback<PSCProto.RenewResponse> callback) {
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
        io.reactivex.f<PSCProto.RenewResponse> purchase = com.dalrania.android.api.PscRequests.renew(params);
        return RxHelper.subscribeAsync(purchase, new io.reactivex.b.d() {
            @Override
            public void a(Object ev) throws Exception {
                PSCProto.RenewResponse purchaseResponse = (PSCProto.RenewResponse) ev;
                "purchaseResponse:".concat(String.valueOf(purchaseResponse));
                if (callback != null) {
                    callback.onResponse(purchaseResponse, null);
                }
            }
        }, new ErrorLogConsumer() {
            @Override
            public void a(Throwable e) throws Exception {
                super.a(e);
                if (callback != null) {
                    callback.onResponse(null, e);
                }
            }
        });
    }

    /**
     * keycode is always 0 from here.
     */
    public static b performAction(int action, String instanceName, PSCProto.IdentityInfo identityInfo, String websiteUrl, ResponseCallback<PSCProto.ActionResponse> callback) {
        if (!checkIdentity(identityInfo, callback)) {
            return null;
        }

        io.reactivex.f<PSCProto.ActionResponse> actionRequest = actionRequest(action, instanceName, identityInfo.pscId, identityInfo.pscToken, 0, websiteUrl);
        return RxHelper.subscribeAsync(actionRequest, new io.reactivex.b.d() {
            @Override
            public void a(Object ev) throws Exception {
                PSCProto.ActionResponse actionResponse = (PSCProto.ActionResponse) ev;
                if (callback != null) {
                    callback.onResponse(actionResponse, null);
                }
            }
        }, new ErrorLogConsumer() {
            @Override
            public void a(Throwable e) throws Exception {
                super.a(e);
                if (callback != null) {
                    callback.onResponse(null, e);
                }
            }
        });
    }

    /**
     * website is sent under the displayName key.
     */
    public static io.reactivex.f<PSCProto.ActionResponse> actionRequest(int action, String instanceName, int pscId, String pscToken, int keycode, String website) {
        RequestParams params = new RequestParams();
        params.put("instanceName", instanceName);
        params.put("pscId", pscId);
        params.put("pscToken", pscToken);
        params.put("action", action);
        params.put("keycode", keycode);
        params.put("displayName", website);
        return com.dalrania.android.api.PscRequests.action(params);
    }

    public static io.reactivex.f<PSCProto.ListAllResponse> listAllRequest(int pscId, String pscToken) {
        RequestParams params = new RequestParams();
        params.put("pscId", pscId);
        params.put("pscToken", pscToken);
        return com.dalrania.android.api.PscRequests.listAll(params);
    }

    /**
     * fcmToken is sent as given. The caller decides success from the response status.
     */
    public static b refreshFcmToken(PSCProto.IdentityInfo identityInfo, final String fcmToken, ResponseCallback<PSCProto.RefreshedTokenResponse> callback) {
        if (!checkIdentity(identityInfo, callback)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.put("pscId", identityInfo.pscId);
        params.put("pscToken", identityInfo.pscToken);
        params.put("fcmToken", fcmToken);
        io.reactivex.f<PSCProto.RefreshedTokenResponse> purchase = com.dalrania.android.api.PscRequests.refreshedToken(params);
        return RxHelper.subscribeAsync(purchase, new io.reactivex.b.d() {
            @Override
            public void a(Object ev) throws Exception {
                PSCProto.RefreshedTokenResponse refreshedTokenResponse = (PSCProto.RefreshedTokenResponse) ev;
                if (callback != null) {
                    callback.onResponse(refreshedTokenResponse, null);
                }
            }
        }, new ErrorLogConsumer() {
            @Override
            public void a(Throwable e) throws Exception {
                super.a(e);
                if (callback != null) {
                    callback.onResponse(null, e);
                }
            }
        });
    }

    /**
     * On a null identityInfo, callback is invoked without a null check, so it must be non-null
     * there.
     */
    public static <T> boolean checkIdentity(PSCProto.IdentityInfo identityInfo, ResponseCallback<T> callback) {
        if (identityInfo == null) {
            callback.onResponse(null, new IllegalAccessException());
            return false;
        }
        return true;
    }

    /**
     * Same rule for two-result callbacks; both results are null on failure.
     */
    public static <T, E> boolean checkIdentityWithCallback(PSCProto.IdentityInfo identityInfo, ResponseCallback2<T, E> callback) {
        if (identityInfo == null) {
            callback.onResponse(null, null, new IllegalAccessException());
            return false;
        }
        return true;
    }
}

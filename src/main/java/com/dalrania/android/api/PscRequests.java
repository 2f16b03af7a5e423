/*
 * Wraps each PSC server call as an RxJava Observable. Each method hands ServerResolver.fetch an
 * endpoint name and a function; fetch supplies a URL and gets back the call's Observable. The
 * function builds a fresh protobuf request from the shared RequestCommonInfo's device and client
 * info plus values looked up by key in RequestParams. It then posts the request through the
 * PscService singleton from ApiClient. Because the request is built only when the function is
 * applied, the params are read at that point, not when the public method is called.
 */
package com.dalrania.android.api;

import com.dalrania.android.nano.PSCProto;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * PscRequests is a class used to call PSC server APIs
 */
public final class PscRequests {

    /**
     * One shared instance supplies deviceInfo and clientInfo for every request built in this
     * class.
     */
    private static RequestCommonInfo commonInfo = new RequestCommonInfo();

    /**
     * @param params API parameters
     * @return MainInfoResponse
     */
    public static Observable<PSCProto.MainInfoResponse> mainInfo(final RequestParams params) {
        // The name tells ServerResolver which endpoint is wanted; the function receives the URL it
        // resolves and returns the Retrofit call's Observable.
        return ServerResolver.fetch("main_info", new Function<String, Observable<PSCProto.MainInfoResponse>>() {
            @Override
            public Observable<PSCProto.MainInfoResponse> apply(String url) throws Exception {
                // Obtained inside the function, so the Retrofit service and its HTTP client are
                // created on first use by whichever thread applies the function.
                PscService service = ApiClient.getService();
                PSCProto.MainInfoRequest request = new PSCProto.MainInfoRequest();
                // Device and client info are asked of commonInfo again for every request, never
                // kept between calls.
                request.deviceInfo = commonInfo.deviceInfo();
                request.clientInfo = commonInfo.clientInfo();
                request.identityInfo = new PSCProto.IdentityInfo();
                // Identity is the pscId and pscToken pair, looked up with 0 and an empty string
                // passed alongside the keys; most endpoints below build it the same way.
                request.identityInfo.pscId = RequestParams.get(params, "pscId", 0);
                request.identityInfo.pscToken = RequestParams.get(params, "pscToken", "");
                return service.mainInfo(url, request);
            }
        });
    }

    /**
     * @param params API parameters
     * @return LoginResponse
     */
    public static Observable<PSCProto.LoginResponse> login(final RequestParams params) {
        // Login sends no identity info; openId and token travel inside LoginInfo instead.
        return ServerResolver.fetch("login", new Function<String, Observable<PSCProto.LoginResponse>>() {
            @Override
            public Observable<PSCProto.LoginResponse> apply(String url) throws Exception {
                PscService service = ApiClient.getService();
                PSCProto.LoginRequest request = new PSCProto.LoginRequest();
                request.deviceInfo = commonInfo.deviceInfo();
                request.clientInfo = commonInfo.clientInfo();
                PSCProto.LoginInfo info = new PSCProto.LoginInfo();
                info.openId = RequestParams.get(params, "openId", "");
                info.token = RequestParams.get(params, "token", "");
                // the client's channel 2 is sent as 1 and channel 1 as 0
                int channel = RequestParams.get(params, "channel", 0);
                // Any other value, such as 0 or 3, leaves info.channel at whatever a new LoginInfo
                // holds.
                if (channel == 2) {
                    info.channel = 1;
                } else if (channel == 1) {
                    info.channel = 0;
                }
                request.loginInfo = info;
                return service.login(url, request);
            }
        });
    }

    /**
     * @param params API parameters
     * @return LogoutResponse
     */
    public static Observable<PSCProto.LogoutResponse> logout(final RequestParams params) {
        // Builds the same identity fields as mainInfo; only the request type and the endpoint name
        // differ.
        return ServerResolver.fetch("logout", new Function<String, Observable<PSCProto.LogoutResponse>>() {
            @Override
            public Observable<PSCProto.LogoutResponse> apply(String url) throws Exception {
                PscService service = ApiClient.getService();
                PSCProto.LogoutRequest request = new PSCProto.LogoutRequest();
                request.deviceInfo = commonInfo.deviceInfo();
                request.clientInfo = commonInfo.clientInfo();
                request.identityInfo = new PSCProto.IdentityInfo();
                request.identityInfo.pscId = RequestParams.get(params, "pscId", 0);
                request.identityInfo.pscToken = RequestParams.get(params, "pscToken", "");
                return service.logout(url, request);
            }
        });
    }

    /**
     * @param params API parameters
     * @return PurchaseResponse
     */
    public static Observable<PSCProto.PurchaseResponse> purchase(final RequestParams params) {
        // The endpoint name for a purchase is "create", not "purchase".
        return ServerResolver.fetch("create", new Function<String, Observable<PSCProto.PurchaseResponse>>() {
            @Override
            public Observable<PSCProto.PurchaseResponse> apply(String url) throws Exception {
                PscService service = ApiClient.getService();
                PSCProto.PurchaseRequest request = new PSCProto.PurchaseRequest();
                request.clientInfo = commonInfo.clientInfo();
                request.deviceInfo = commonInfo.deviceInfo();
                request.identityInfo = new PSCProto.IdentityInfo();
                request.identityInfo.pscId = RequestParams.get(params, "pscId", 0);
                request.identityInfo.pscToken = RequestParams.get(params, "pscToken", "");
                request.purchaseInfo = new PSCProto.PurchaseInfo();
                request.purchaseInfo.sku = RequestParams.get(params, "sku", "");
                request.purchaseInfo.purchaseToken = RequestParams.get(params, "purchaseToken", "");
                // The purchase type comes from the "type" key, with 1 passed here, whereas renew
                // passes 0 for the same key.
                request.purchaseInfo.purchaseType = RequestParams.get(params, "type", 1);
                return service.purchase(url, request);
            }
        });
    }

    /**
     * @param params API parameters
     * @return RenewResponse
     */
    public static Observable<PSCProto.RenewResponse> renew(final RequestParams params) {
        // Carries the same sku, purchaseToken and type fields as purchase, plus an instanceName.
        return ServerResolver.fetch("renew", new Function<String, Observable<PSCProto.RenewResponse>>() {
            @Override
            public Observable<PSCProto.RenewResponse> apply(String url) throws Exception {
                PscService service = ApiClient.getService();
                PSCProto.RenewRequest request = new PSCProto.RenewRequest();
                request.clientInfo = commonInfo.clientInfo();
                request.deviceInfo = commonInfo.deviceInfo();
                request.identityInfo = new PSCProto.IdentityInfo();
                request.identityInfo.pscId = RequestParams.get(params, "pscId", 0);
                request.identityInfo.pscToken = RequestParams.get(params, "pscToken", "");
                request.purchaseInfo = new PSCProto.PurchaseInfo();
                request.purchaseInfo.sku = RequestParams.get(params, "sku", "");
                request.purchaseInfo.purchaseToken = RequestParams.get(params, "purchaseToken", "");
                request.purchaseInfo.purchaseType = RequestParams.get(params, "type", 0);
                // instanceName sits on the request itself, not inside purchaseInfo.
                request.instanceName = RequestParams.get(params, "instanceName", "");
                return service.renew(url, request);
            }
        });
    }

    /**
     * @param params API parameters
     * @return ActionResponse
     */
    public static Observable<PSCProto.ActionResponse> action(final RequestParams params) {
        // Sends one command for a named instance: the "action" key becomes request.command, and
        // keycode and displayName go alongside it.
        return ServerResolver.fetch("action", new Function<String, Observable<PSCProto.ActionResponse>>() {
            @Override
            public Observable<PSCProto.ActionResponse> apply(String url) throws Exception {
                PscService service = ApiClient.getService();
                PSCProto.ActionRequest request = new PSCProto.ActionRequest();
                request.clientInfo = commonInfo.clientInfo();
                request.deviceInfo = commonInfo.deviceInfo();
                request.identityInfo = new PSCProto.IdentityInfo();
                request.identityInfo.pscId = RequestParams.get(params, "pscId", 0);
                request.identityInfo.pscToken = RequestParams.get(params, "pscToken", "");
                request.instanceName = RequestParams.get(params, "instanceName", "");
                // The key is "action" while the field is command, so callers must put the command
                // under "action".
                request.command = RequestParams.get(params, "action", 0);
                request.keycode = RequestParams.get(params, "keycode", 0);
                request.displayName = RequestParams.get(params, "displayName", "");
                return service.action(url, request);
            }
        });
    }

    /**
     * @param params API parameters
     * @return ScreenshotResponse
     */
    public static Observable<PSCProto.ScreenshotResponse> screenshot(final RequestParams params) {
        return ServerResolver.fetch("screenshot", new Function<String, Observable<PSCProto.ScreenshotResponse>>() {
            @Override
            public Observable<PSCProto.ScreenshotResponse> apply(String url) throws Exception {
                PscService service = ApiClient.getService();
                PSCProto.ScreenshotRequest request = new PSCProto.ScreenshotRequest();
                request.clientInfo = commonInfo.clientInfo();
                request.deviceInfo = commonInfo.deviceInfo();
                request.identityInfo = new PSCProto.IdentityInfo();
                request.identityInfo.pscId = RequestParams.get(params, "pscId", 0);
                request.identityInfo.pscToken = RequestParams.get(params, "pscToken", "");
                // Takes a String array under "instanceNames", with an empty array passed alongside
                // the key; params holding {"a","b"} send both names in one request.
                request.instanceNames = RequestParams.get(params, "instanceNames", new String[0]);
                return service.screenshot(url, request);
            }
        });
    }

    /**
     * @param params API parameters
     * @return AccessTokenResponse
     */
    public static Observable<PSCProto.AccessTokenResponse> accessToken(final RequestParams params) {
        // Requests a token for the instance named by "instanceName", with the usual identity
        // fields.
        return ServerResolver.fetch("accessToken", new Function<String, Observable<PSCProto.AccessTokenResponse>>() {
            @Override
            public Observable<PSCProto.AccessTokenResponse> apply(String url) throws Exception {
                PscService service = ApiClient.getService();
                PSCProto.AccessTokenRequest request = new PSCProto.AccessTokenRequest();
                request.clientInfo = commonInfo.clientInfo();
                request.deviceInfo = commonInfo.deviceInfo();
                request.identityInfo = new PSCProto.IdentityInfo();
                request.identityInfo.pscId = RequestParams.get(params, "pscId", 0);
                request.identityInfo.pscToken = RequestParams.get(params, "pscToken", "");
                request.instanceName = RequestParams.get(params, "instanceName", "");
                return service.accessToken(url, request);
            }
        });
    }

    /**
     * @param params API parameters
     * @return ListOneResponse
     */
    public static Observable<PSCProto.ListOneResponse> listOne(final RequestParams params) {
        // Looks up one instance by instanceName; the endpoint name is "info", not "listOne".
        return ServerResolver.fetch("info", new Function<String, Observable<PSCProto.ListOneResponse>>() {
            @Override
            public Observable<PSCProto.ListOneResponse> apply(String url) throws Exception {
                PscService service = ApiClient.getService();
                PSCProto.ListOneRequest request = new PSCProto.ListOneRequest();
                request.clientInfo = commonInfo.clientInfo();
                request.deviceInfo = commonInfo.deviceInfo();
                request.identityInfo = new PSCProto.IdentityInfo();
                request.identityInfo.pscId = RequestParams.get(params, "pscId", 0);
                request.identityInfo.pscToken = RequestParams.get(params, "pscToken", "");
                request.instanceName = RequestParams.get(params, "instanceName", "");
                return service.listOne(url, request);
            }
        });
    }

    /**
     * @param params API parameters
     * @return ListAllResponse
     */
    public static Observable<PSCProto.ListAllResponse> listAll(final RequestParams params) {
        // Uses the endpoint name "enumerate" and sends only device, client and identity info, with
        // no instance name.
        return ServerResolver.fetch("enumerate", new Function<String, Observable<PSCProto.ListAllResponse>>() {
            @Override
            public Observable<PSCProto.ListAllResponse> apply(String url) throws Exception {
                PscService service = ApiClient.getService();
                PSCProto.ListAllRequest request = new PSCProto.ListAllRequest();
                request.clientInfo = commonInfo.clientInfo();
                request.deviceInfo = commonInfo.deviceInfo();
                request.identityInfo = new PSCProto.IdentityInfo();
                request.identityInfo.pscId = RequestParams.get(params, "pscId", 0);
                request.identityInfo.pscToken = RequestParams.get(params, "pscToken", "");
                return service.listAll(url, request);
            }
        });
    }

    /**
     * @param params API parameters
     * @return FeedbackResponse
     */
    public static Observable<PSCProto.FeedbackResponse> feedback(final RequestParams params) {
        return ServerResolver.fetch("feedback", new Function<String, Observable<PSCProto.FeedbackResponse>>() {
            @Override
            public Observable<PSCProto.FeedbackResponse> apply(String url) throws Exception {
                PscService service = ApiClient.getService();
                PSCProto.FeedbackRequest request = new PSCProto.FeedbackRequest();
                request.clientInfo = commonInfo.clientInfo();
                request.deviceInfo = commonInfo.deviceInfo();
                request.identityInfo = new PSCProto.IdentityInfo();
                request.identityInfo.pscId = RequestParams.get(params, "pscId", 0);
                request.identityInfo.pscToken = RequestParams.get(params, "pscToken", "");
                // The feedback fields come from keys prefixed feedback_, while instanceName uses
                // its plain key; type is a string here, unlike the int type in purchase.
                request.content = RequestParams.get(params, "feedback_content", "");
                request.contactInfo = RequestParams.get(params, "feedback_contactInfo", "");
                request.type = RequestParams.get(params, "feedback_type", "");
                request.instanceName = RequestParams.get(params, "instanceName", "");
                return service.feedback(url, request);
            }
        });
    }

    /**
     * @param params API parameters
     * @return RefreshedTokenResponse
     */
    public static Observable<PSCProto.RefreshedTokenResponse> refreshedToken(final RequestParams params) {
        return ServerResolver.fetch("refreshedToken", new Function<String, Observable<PSCProto.RefreshedTokenResponse>>() {
            @Override
            public Observable<PSCProto.RefreshedTokenResponse> apply(String url) throws Exception {
                PscService service = ApiClient.getService();
                PSCProto.RefreshedTokenRequest request = new PSCProto.RefreshedTokenRequest();
                request.clientInfo = commonInfo.clientInfo();
                request.deviceInfo = commonInfo.deviceInfo();
                request.identityInfo = new PSCProto.IdentityInfo();
                request.identityInfo.pscId = RequestParams.get(params, "pscId", 0);
                request.identityInfo.pscToken = RequestParams.get(params, "pscToken", "");
                // The registration token is read from the "fcmToken" key and sent as
                // registrationToken.
                request.registrationToken = RequestParams.get(params, "fcmToken", "");
                return service.refreshedToken(url, request);
            }
        });
    }
}

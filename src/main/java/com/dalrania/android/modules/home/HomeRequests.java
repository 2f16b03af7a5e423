package com.dalrania.android.modules.home;

import android.support.annotation.Nullable;

import com.dalrania.android.api.RequestParams;
import com.dalrania.android.log.RxHelper;
import com.dalrania.android.modules.CombinedRequests;
import com.dalrania.android.modules.PscRequests;
import com.dalrania.android.modules.account.UserInfoCache;
import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.utility.ResponseCallback;
import com.dalrania.android.utility.ResponseCallback2;

import io.reactivex.disposables.Disposable;

@SuppressWarnings({"WeakerAccess", "UnusedReturnValue"})
public final class HomeRequests {
    private static HomeRequests instance;

    private HomeRequests() {
    }

    // Creates the shared instance on first call. Every request method here is static, so the
    // instance holds no state.
    public static HomeRequests getInstance() {
        if (instance == null) {
            instance = new HomeRequests();
        }
        return instance;
    }

    // Fetches the VM list and the main info with one identity snapshot. Success delivers both
    // responses together, and any failure gives both as null with the error.
    @Nullable
    public static Disposable subscribeAll(ResponseCallback2<PSCProto.ListAllResponse, PSCProto.MainInfoResponse> callback) {
        final PSCProto.IdentityInfo identityInfo = UserInfoCache.getInstance().getIdentityInfo();
        // Returns null when identity is not ready, so callers must null-check before disposing.
        if (!PscRequests.checkIdentityWithCallback(identityInfo, callback)) {
            return null;
        }
        // The zipper records the free-trial status and the main info, then the callback receives
        // the list first and the main info second.
        return io.reactivex.Observable.zip(PscRequests.listAllRequest(identityInfo.pscId, identityInfo.pscToken),
                PscRequests.mainInfoRequest(identityInfo.pscId, identityInfo.pscToken),
                new CombinedRequests.ListAndInfoZipper())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new CombinedRequests.ListAndInfoSuccessCallback(callback), new CombinedRequests.ListAndInfoErrorCallback(callback));
    }

    /**
     * List all virtual machines
     *
     * @param callback callback
     * @return the subscription, or null if the identity info is not ready
     */
    @Nullable
    public static Disposable subscribeList(ResponseCallback<PSCProto.ListAllResponse> callback) {
        // Return null if identity info is not ready
        PSCProto.IdentityInfo identityInfo = UserInfoCache.getInstance().getIdentityInfo();
        if (!PscRequests.checkIdentity(identityInfo, callback)) {
            return null;
        }
        return RxHelper.subscribeAsync(PscRequests.listAllRequest(identityInfo.pscId, identityInfo.pscToken),
                new PscRequests.ListAllSuccessCallback(callback),
                new PscRequests.ListAllErrorCallback(callback));
    }

    /**
     * List one virtual machine
     * {@link com.dalrania.android.api.PscRequests#listOne(RequestParams)}
     *
     * @param instanceName instance name
     * @param callback     callback
     * @return the subscription, or null if the identity info is not ready
     */
    @Nullable
    public static Disposable subscribeOne(String instanceName, ResponseCallback<PSCProto.ListOneResponse> callback) {

        PSCProto.IdentityInfo identityInfo = UserInfoCache.getInstance().getIdentityInfo();
        if (!PscRequests.checkIdentity(identityInfo, callback)) {
            return null;
        }
        // The server takes the instance name plus the caller's pscId and pscToken in one parameter
        // map.
        RequestParams params = new RequestParams();
        params.put("instanceName", instanceName);
        params.put("pscId", identityInfo.pscId);
        params.put("pscToken", identityInfo.pscToken);
        return RxHelper.subscribeAsync(com.dalrania.android.api.PscRequests.listOne(params), new PscRequests.ListOneSuccessCallback(callback), new PscRequests.ListOneErrorCallback(callback));
    }


    /**
     * {@link com.dalrania.android.api.PscRequests#screenshot(RequestParams)}
     *
     * @param instanceName instance name
     * @param callback     callback
     */
    @Nullable
    public static Disposable subscribeScreenshot(String instanceName,
                                                 ResponseCallback<PSCProto.ScreenshotResponse> callback) {
        // The screenshot API takes a list of names under "instanceNames", so the single name goes
        // into a one-element array.
        String[] instanceNames = {instanceName};
        PSCProto.IdentityInfo identityInfo = UserInfoCache.getInstance().getIdentityInfo();
        if (!PscRequests.checkIdentity(identityInfo, callback)) {
            return null;
        }
        RequestParams params = new RequestParams();
        params.put("instanceNames", instanceNames);
        params.put("pscId", identityInfo.pscId);
        params.put("pscToken", identityInfo.pscToken);
        return RxHelper.subscribeAsync(com.dalrania.android.api.PscRequests.screenshot(params), new PscRequests.ScreenshotSuccessCallback(callback), new PscRequests.ScreenshotErrorCallback(callback));
    }

    // The callbacks RefreshManager passes: each hands the response on to onResult.
    public interface HomeAllResultCallBack extends ResponseCallback2<PSCProto.ListAllResponse, PSCProto.MainInfoResponse> {
        void onResult(PSCProto.ListAllResponse listResponse, PSCProto.MainInfoResponse mainInfoResponse, Throwable throwable);

        @Override
        default void onResponse(PSCProto.ListAllResponse listResponse, PSCProto.MainInfoResponse mainInfoResponse, Throwable throwable) {
            onResult(listResponse, mainInfoResponse, throwable);
        }
    }

    public interface HomeListResultCallBack extends ResponseCallback<PSCProto.ListAllResponse> {
        void onResult(PSCProto.ListAllResponse result, Throwable throwable);

        @Override
        default void onResponse(PSCProto.ListAllResponse result, Throwable throwable) {
            onResult(result, throwable);
        }
    }

    public interface HomeOneResultCallBack extends ResponseCallback<PSCProto.ListOneResponse> {
        void onResult(PSCProto.ListOneResponse result, Throwable throwable);

        @Override
        default void onResponse(PSCProto.ListOneResponse result, Throwable throwable) {
            onResult(result, throwable);
        }
    }

    public interface HomeOneSnapShotResultCallBack extends ResponseCallback<PSCProto.ScreenshotResponse> {
        void onResult(PSCProto.ScreenshotResponse result, Throwable throwable);

        @Override
        default void onResponse(PSCProto.ScreenshotResponse result, Throwable throwable) {
            onResult(result, throwable);
        }
    }

    // Each call returns a new HomeResourceLiveData, so callers share nothing.
    public static HomeResourceLiveData newHelper() {
        return new HomeResourceLiveData();
    }
}

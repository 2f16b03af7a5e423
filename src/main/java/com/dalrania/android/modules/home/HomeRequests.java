package com.dalrania.android.modules.home;

import android.support.annotation.Nullable;
import android.util.Pair;

import com.dalrania.android.api.PscApi;
import com.dalrania.android.api.RequestParams;
import com.dalrania.android.log.RxHelper;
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
    // responses together, and any failure goes to callback.onError.
    @Nullable
    public static Disposable subscribeAll(ResponseCallback2<PSCProto.ListAllResponse, PSCProto.MainInfoResponse> callback) {
        final PSCProto.IdentityInfo identityInfo = UserInfoCache.getInstance().getIdentityInfo();
        // Returns null when identity is not ready, so callers must null-check before disposing.
        if (!PscRequests.checkIdentityWithCallback(identityInfo, callback)) {
            return null;
        }
        // The pairing lambda keeps both responses, so onSuccess receives the list first and the
        // main info second.
        return io.reactivex.f.a(PscRequests.listAllRequest(identityInfo.pscId, identityInfo.pscToken),
                PscRequests.mainInfoRequest(identityInfo.pscId, identityInfo.pscToken),
                (listAllResponse, mainInfoResponse) -> Pair.create(listAllResponse, mainInfoResponse))
                .b(io.reactivex.d.a.a())
                .a(io.reactivex.a.b.a.a())
                .a(response -> callback.onSuccess(response.first, response.second), callback::onError);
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
                callback::onSuccess,
                callback::onError);
    }

    /**
     * List one virtual machine
     * {@link com.dalrania.android.api.PscApi#listOne(RequestParams)}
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
        return RxHelper.subscribeAsync(PscApi.listOne(params), callback::onSuccess, callback::onError);
    }


    /**
     * {@link com.dalrania.android.api.PscApi#screenshot(RequestParams)}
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
        return RxHelper.subscribeAsync(PscApi.screenshot(params), callback::onSuccess, callback::onError);
    }

    // Each call returns a new HomeResourceLiveData, so callers share nothing.
    public static HomeResourceLiveData newHelper() {
        return new HomeResourceLiveData();
    }
}

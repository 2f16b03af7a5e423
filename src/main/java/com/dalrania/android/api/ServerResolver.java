/*
 * Turns an API method name into an Observable of the full request URL and hands that URL to the
 * caller's function, which performs the call. The login method uses a fixed address. Every other
 * method derives its host from the login response stored in FileCache under
 * "control_psc_response", so that response must already be cached before any other method can
 * resolve. URL resolution is subscribed on a single-threaded executor shared by all calls.
 * Resolution failures surface as GetApiException with code -3, -2 or -1, or 0 when reading the API
 * info throws.
 */
package com.dalrania.android.api;

import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.protocal.GetApiException;
import com.dalrania.android.log.Logger;
import com.dalrania.android.utility.FileCache;
import com.google.protobuf.nano.MessageNano;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ServerResolver {

    /**
     * One background thread serves the whole class, so URL lookups and their cache reads run one
     * at a time.
     */
    private static Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * The returned Observable emits whatever the function's Observable emits. An error while
     * resolving the URL ends the chain before the function is called.
     */
    public static <T> Observable<T> fetch(final String method, final Function<String, Observable<T>> function) {
        Observable<String> url = null;
        switch (method) {
            case "login": {
                // The system property "psc.login.url" sets the login address; the literal is the default.
                url = Observable.just(System.getProperty("psc.login.url", "B0".equals("B1") ? "http://203.0.113.10:20010/psc/login"
                        : "https://api.service.example/psc/login"));
                break;
            }

            default: {
                final AtomicBoolean fresh = new AtomicBoolean(true);
                Observable<PSCProto.LoginResponse> cachedLogin =
                        Observable.just("control_psc_response")
                                .flatMap(new Function<String, Observable<PSCProto.LoginResponse>>() {
                                    @Override
                                    public Observable<PSCProto.LoginResponse> apply(String s) throws Exception {
                                        // A missing or unreadable cache file yields null here,
                                        // which becomes GetApiException code -3 and ends the
                                        // stream with an error.
                                        final PSCProto.LoginResponse response = loadCachedResponse(s);
                                        if (response == null) {
                                            throw new GetApiException("no cached login response", -3);
                                        }
                                        fresh.set(false);
                                        return Observable.just(response);
                                    }
                                }, false);
                Function<PSCProto.LoginResponse, String> toUrl = new Function<PSCProto.LoginResponse, String>() {
                    @Override
                    public String apply(PSCProto.LoginResponse proto) throws Exception {
                        // Any nonzero server status fails with code -1, and a missing
                        // ServerApiInfo, protocol or domain fails with code -2.
                        if (proto.status != 0) {
                            throw new GetApiException("server status code:" + proto.status, -1);
                        }
                        final PSCProto.ServerApiInfo serverApiInfo = getServerApiInfo(proto);
                        if (serverApiInfo == null
                                || serverApiInfo.protocol == null
                                || serverApiInfo.domain == null) {
                            throw new GetApiException("api protocol or domain not found", -2);
                        }
                        // The response is written back to the cache only while fresh is still
                        // true.
                        if (fresh.get()) {
                            FileCache.getInstance().save("control_psc_response", MessageNano.toByteArray(proto));
                        }
                        String testUrl;
                        // Each known method maps to one path. An unknown name gets the text "has
                        // no test url." appended as its path.
                        switch (method) {
                            case "accessToken":
                                testUrl = "/vm/accessToken";
                                break;

                            case "enumerate":
                                testUrl = "/vm/enumerate";
                                break;

                            case "create":
                                testUrl = "/vm/create";
                                break;

                            case "action":
                                testUrl = "/vm/action";
                                break;

                            case "renew":
                                testUrl = "/vm/renew";
                                break;

                            case "info":
                                testUrl = "/vm/info";
                                break;

                            case "main_info":
                                testUrl = "/psc/mainInfo";
                                break;

                            case "icode":
                                testUrl = "/psc/icode";
                                break;

                            case "feedback":
                                testUrl = "/psc/feedback";
                                break;

                            case "logout":
                                testUrl = "/psc/logout";
                                break;

                            case "screenshot":
                                testUrl = "/vm/screenshot";
                                break;

                            case "refreshedToken":
                                testUrl = "/psc/firebase/refreshedToken";
                                break;

                            default:
                                testUrl = "has no test url.";
                                break;
                        }

                        return new StringBuilder().append(serverApiInfo.protocol).append("://")
                                .append(serverApiInfo.domain)
                                .append(serverApiInfo.port != 0 ? ":" + serverApiInfo.port : "")
                                .append(testUrl).toString();
                    }
                };
                // map the cached login response to the request url
                url = cachedLogin.map(toUrl).subscribeOn(scheduler);
                break;
            }
        }
        // flatMap with delayErrors false passes each resolved URL to the caller's function and
        // ends at the first error from either side.
        return url.subscribeOn(scheduler).flatMap(function, false);
    }

    /**
     * The cache file is found under the name FileCache.md5Key returns for the key. lastModified is
     * 0 when that file is absent, so no load is tried. A parse failure is logged and also returns
     * null.
     */
    private static PSCProto.LoginResponse loadCachedResponse(String key) {
        final FileCache cache = FileCache.getInstance();
        final String fileName = FileCache.md5Key(key);
        final long lastModified = new File(cache.directory, fileName).lastModified();
        if (lastModified > 0) {
            try {
                return PSCProto.LoginResponse.parseFrom(cache.load(key));
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return null;
    }

    /**
     * Any exception while reading the field is logged and rethrown as GetApiException with code 0,
     * so callers deal with a single exception type.
     */
    private static PSCProto.ServerApiInfo getServerApiInfo(final PSCProto.LoginResponse proto) throws GetApiException {
        try {
            return proto.serverApiInfo;
        } catch (Exception e) {
            Logger.logException(e);
            throw new GetApiException("unknown exception:" + e.getMessage(), 0);
        }
    }

}

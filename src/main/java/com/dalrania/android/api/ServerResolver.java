package com.dalrania.android.api;

import com.dalrania.android.nano.PSCProto;
import com.dalrania.android.protocal.GetApiException;
import com.dalrania.android.log.Logger;
import com.dalrania.android.utility.FileCache;
import com.google.protobuf.nano.MessageNano;

import io.reactivex.b.e;
import io.reactivex.d.a;
import io.reactivex.f;
import io.reactivex.k;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ServerResolver {

    private static k scheduler = a.a(Executors.newSingleThreadExecutor());

    public static <T> f<T> fetch(final String method, final e<String, f<T>> function) {
        f<String> host = null;
        switch (method) {
            case "login": {
                host = f.a("B0".equals("B1") ? "http://203.0.113.10:20010/psc/login"
                        : "https://api.service.example/psc/login");
                break;
            }

            default: {
                final AtomicBoolean fresh = new AtomicBoolean(true);
                f<PSCProto.LoginResponse> localEnsurance =
                        f.a("control_psc_response")
                                .a(new e<String, f<PSCProto.LoginResponse>>() {
                                    @Override
                                    public f<PSCProto.LoginResponse> a(String s) throws Exception {
                                        final PSCProto.LoginResponse response = loadCachedResponse(s);
                                        if (response == null) {
                                            return null;
                                        }
                                        fresh.set(false);
                                        return f.a(response);
                                    }
                                }, false);
                e<PSCProto.LoginResponse, String> responseProtoStringFunction = new e<PSCProto.LoginResponse, String>() {
                    @Override
                    public String a(PSCProto.LoginResponse proto) throws Exception {
                        if (proto.status != 0) {
                            throw new GetApiException("server status code:" + proto.status, -1);
                        }
                        final PSCProto.ServerApiInfo serverApiInfo = getServerApiInfo(proto);
                        if (serverApiInfo == null
                                || serverApiInfo.protocol == null
                                || serverApiInfo.domain == null) {
                            throw new GetApiException("api protocol or domain not found", -2);
                        }
                        if (fresh.get()) {
                            FileCache.getInstance().save("control_psc_response", MessageNano.toByteArray(proto));
                        }
                        String testUrl;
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
                io.reactivex.internal.a.b.a(responseProtoStringFunction, "mapper is null");
                host = io.reactivex.c.a.a(new io.reactivex.internal.operators.observable.e<>(localEnsurance, responseProtoStringFunction)).b(scheduler);
                break;
            }
        }
        return host.b(scheduler).a(function, false);
    }

    private static PSCProto.LoginResponse loadCachedResponse(String s) {
        final PSCProto.LoginResponse response = null;
        final FileCache cache = FileCache.getInstance();
        final String key = FileCache.md5Key(s);
        final long lastModified = new File(cache.directory, key).lastModified();
        final boolean hasRemain = lastModified > 0;
        if (hasRemain) {
            try {
                final byte[] bin = cache.load(s);
                return PSCProto.LoginResponse.parseFrom(bin);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        return response;
    }

    private static PSCProto.ServerApiInfo getServerApiInfo(final PSCProto.LoginResponse proto) throws GetApiException {
        try {
            return proto.serverApiInfo;
        } catch (Exception e) {
            Logger.logException(e);
            throw new GetApiException("unknown exception:" + e.getMessage(), 0);
        }
    }

}

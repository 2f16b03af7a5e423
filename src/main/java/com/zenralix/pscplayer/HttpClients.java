/*
 * Builds one shared OkHttp client. Its interceptor sets fixed Accept, Content-Type and User-Agent
 * headers on every request, retries after a connection failure are turned off, and timeouts are 30
 * seconds to connect and 60 seconds each to read and write.
 */
package com.zenralix.pscplayer;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import com.zenralix.psc.log.PscLog;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public final class HttpClients {
    /**
     * Built once when the class loads. It is null if the builder throws, because buildClient logs
     * the error and returns null.
     */
    private static OkHttpClient defaultClient = buildClient("application/octet-stream");

    private static OkHttpClient buildClient(String acceptType) {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder().addInterceptor(new HeaderInterceptor(acceptType));
            builder.retryOnConnectionFailure(false);
            builder.connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS);
            return builder.build();
        } catch (Exception e) {
            PscLog.error(e);
        }
        return null;
    }

    // Adds fixed request headers to every call
    static final class HeaderInterceptor implements Interceptor {
        private String acceptType = null;

        public HeaderInterceptor(String acceptType) {
            this.acceptType = acceptType;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // header() replaces any value the request already had for these names, so callers
            // cannot override them.
            return chain.proceed(chain.request().newBuilder()
                    .header("Accept", acceptType)
                    .header("Content-Type", "application/octet-stream")
                    .header("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.95 Safari/537.36")
                    .build());
        }
    }
}

/*
 * Builds the single PscService through which every PSC server call is made, using Retrofit with a
 * protobuf converter, an RxJava2 call adapter and an OkHttp client. getService creates the service
 * lazily under double-checked locking on a volatile field, so the HTTP client is built once with
 * it. createClient trusts only the certificates in the CaCertificateStore key store, creating that
 * shared store from the App instance if no earlier code has. It also installs HeaderInterceptor,
 * which sets fixed Accept, Content-Type and User-Agent headers on every outgoing request.
 */
package com.dalrania.android.api;

import com.dalrania.android.App;
import com.dalrania.android.api.converter.ProtoConverterFactory;
import com.dalrania.android.log.Logger;
import com.dalrania.android.protocal.CaCertificateStore;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * ApiClient is mainly responsible for the configuration of the creation PscService
 */
public class ApiClient {
    // PscService is a singleton object, can make sure that HttpClient is also a singleton
    private static volatile PscService service = null;

    /**
     * The singleton code
     *
     * @return PscService
     */
    public static PscService getService() {
        // Double-Check Locking
        if (service == null) {
            // The class lock and the second null check make sure only one thread builds the
            // service, even when several threads saw null at the outer check; volatile makes the
            // finished reference visible to threads that never take the lock.
            synchronized (ApiClient.class) {
                if (service == null) {
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl("https://server.example/api/")
                            // convert by protobuf
                            .addConverterFactory(new ProtoConverterFactory(8.976251685E06, 8.976251685E06))
                            // http request client
                            .client(createClient("application/octet-stream"))
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            // build
                            .build();
                    // Retrofit generates the implementation from the interface annotations; each
                    // method posts to the URL passed as its @Url argument, which Retrofit resolves
                    // against the base URL.
                    service = retrofit.create(PscService.class);
                }
            }
        }

        return service;
    }

    /**
     * HTTP Request Client, trusting the certificates of the app's own key store
     *
     * @return OkHttpClient, or null if the TLS setup fails
     */
    private static OkHttpClient createClient(String mediaType) {
        try {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(new ApiClient.HeaderInterceptor(mediaType));

            // The store lives in a shared static field, so it is created here only when no earlier
            // code has set it.
            if (CaCertificateStore.instance == null) {
                CaCertificateStore.instance = new CaCertificateStore(App.getInstance());
            }
            CaCertificateStore store = CaCertificateStore.instance;
            // This RuntimeException is not among the caught types, so it propagates out of
            // getService instead of producing a null client.
            if (store.keyStore == null) {
                throw new RuntimeException("No KeyStore");
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initialising with the app's key store makes the trust managers accept only server
            // chains that lead to certificates in that store, not the system defaults.
            trustManagerFactory.init(store.keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), null);

            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            // OkHttp takes the trust manager together with the socket factory; the cast expects
            // the first manager from the default-algorithm factory to be an X509TrustManager.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagerFactory.getTrustManagers()[0]);

            // OkHttp will not silently retry a failed connection, so a connection error reaches
            // the caller's Observable.
            builder.retryOnConnectionFailure(false);

            // set connect / read / write timeout
            builder.connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(60L, TimeUnit.SECONDS)
                    .writeTimeout(60L, TimeUnit.SECONDS);

            return builder.build();
        } catch (NoSuchAlgorithmException | KeyStoreException | KeyManagementException e) {
            // For these TLS setup failures the error is logged and null goes back to getService
            // instead of an exception.
            Logger.logException(e);
            return null;
        }
    }

    /**
     * Adds the Accept, Content-Type and User-Agent headers to every request
     */
    static final class HeaderInterceptor implements Interceptor {

        /**
         * Value for the Accept header; getService passes application/octet-stream.
         */
        private String acceptType = null;

        public HeaderInterceptor(String acceptType) {
            this.acceptType = acceptType;
        }

        @Override
        public final Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();

            // header() replaces any earlier value with the same name, so these three win over
            // headers set by Retrofit or the caller, and Content-Type stays octet-stream whatever
            // acceptType is.
            Request.Builder builder = original.newBuilder()
                    .header("Accept", acceptType)
                    .header("Content-Type", "application/octet-stream")
                    .header("User-Agent",
                            "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_12_0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.95 Safari/537.36");

            Request request = builder.build();
            // The rebuilt request, not the original, is what continues down the chain.
            return chain.proceed(request);
        }
    }
}

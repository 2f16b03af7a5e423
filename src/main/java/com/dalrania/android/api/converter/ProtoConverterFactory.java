/*
 * Retrofit converter factory that handles only nano protobuf message classes. It gives each
 * request body a DeflateRequestConverter and each response body a ProtoResponseConverter, each
 * with its own seed.
 */
package com.dalrania.android.api.converter;

import com.google.protobuf.nano.MessageNano;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ProtoConverterFactory extends Converter.Factory {

    private final double requestSeed;
    private final double responseSeed;

    /**
     * requestSeed keys outgoing bodies and responseSeed keys incoming ones, so each must match
     * what the server uses for that direction.
     */
    public ProtoConverterFactory(double requestSeed, double responseSeed) {
        this.requestSeed = requestSeed;
        this.responseSeed = responseSeed;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returning null tells Retrofit to ask the next registered factory, so parameterized types
        // and non-message classes are left to other factories.
        if (!(type instanceof Class)) {
            return null;
        }
        if (!MessageNano.class.isAssignableFrom((Class<?>) type)) {
            return null;
        }

        return new ProtoResponseConverter<>((Class<MessageNano>) type, responseSeed);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        if (!(type instanceof Class)) {
            return null;
        }
        if (!MessageNano.class.isAssignableFrom((Class<?>) type)) {
            return null;
        }
        return new DeflateRequestConverter<>(requestSeed);
    }
}

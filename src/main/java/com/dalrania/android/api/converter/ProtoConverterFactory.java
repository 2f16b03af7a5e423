package com.dalrania.android.api.converter;

import com.google.protobuf.nano.MessageNano;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ab;
import okhttp3.z;

import retrofit2.e;
import retrofit2.m;

public final class ProtoConverterFactory extends e.a {

    private final double seedA;
    private final double seedB;

    public ProtoConverterFactory(double seedA, double seedB) {
        this.seedA = seedA;
        this.seedB = seedB;
    }

    @Override
    public e<ab, ?> a(Type type, Annotation[] annotations, m retrofit) {
        if (!(type instanceof Class)) {
            return null;
        }
        if (!MessageNano.class.isAssignableFrom((Class<?>) type)) {
            return null;
        }

        return new ProtoResponseConverter<>((Class<MessageNano>) type, seedB);
    }

    @Override
    public e<?, z> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, m retrofit) {
        if (!(type instanceof Class)) {
            return null;
        }
        if (!MessageNano.class.isAssignableFrom((Class<?>) type)) {
            return null;
        }
        return new DeflateRequestConverter<>(seedA);
    }
}

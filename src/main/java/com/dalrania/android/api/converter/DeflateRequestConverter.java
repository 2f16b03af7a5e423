package com.dalrania.android.api.converter;

import com.dalrania.android.protocal.Base64Codec;
import com.dalrania.android.protocal.Cipher;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

import okhttp3.u;
import okhttp3.z;

import retrofit2.e;

final class DeflateRequestConverter<T extends MessageNano> implements e<T, z> {

    private static final u MEDIA_TYPE = u.a("application/x-protobuf");

    private final double seed;

    DeflateRequestConverter(double seed) {
        this.seed = seed;
    }

    @Override
    public z a(T value) throws IOException {
        byte[] meesagebyte = MessageNano.toByteArray(value);

        u mediaType = MEDIA_TYPE;
        Cipher cipher = new Cipher();
        cipher.setKey(Cipher.makeKey(Long.toHexString(Double.doubleToLongBits(seed))));
        //压缩
        byte[] compressed;
        if (meesagebyte != null && meesagebyte.length != 0) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(output);
            deflater.write(meesagebyte);
            output.close();
            deflater.close();
            compressed = output.toByteArray();
        } else {
            compressed = null;
        }

        return z.a(mediaType, cipher.process(Base64Codec.convert(compressed)));
    }
}

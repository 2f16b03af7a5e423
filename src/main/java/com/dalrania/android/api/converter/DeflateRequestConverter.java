/*
 * Turns a nano protobuf request into an HTTP body by serializing it, deflating the bytes, passing
 * them through Base64Codec and then through a Cipher keyed from a seed. ProtoResponseConverter
 * undoes the same steps in reverse order.
 */
package com.dalrania.android.api.converter;

import com.dalrania.android.protocal.Base64Codec;
import com.dalrania.android.protocal.Cipher;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DeflaterOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class DeflateRequestConverter<T extends MessageNano> implements Converter<T, RequestBody> {

    private static final MediaType MEDIA_TYPE = MediaType.parse("application/x-protobuf");

    private final double seed;

    DeflateRequestConverter(double seed) {
        this.seed = seed;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        byte[] messageBytes = MessageNano.toByteArray(value);

        Cipher cipher = new Cipher();
        // The key text is the hex form of the seed's IEEE 754 bits, so a seed of 1.0 gives
        // "3ff0000000000000". Both sides must use the same seed.
        cipher.setKey(Cipher.makeKey(Long.toHexString(Double.doubleToLongBits(seed))));
        //压缩
        byte[] compressed;
        if (messageBytes != null && messageBytes.length != 0) {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(output);
            deflater.write(messageBytes);
            output.close();
            // Closing the deflater finishes the compressed stream, so toByteArray must come after
            // it; closing the ByteArrayOutputStream first has no effect. An empty message leaves
            // compressed null, which is passed on as is.
            deflater.close();
            compressed = output.toByteArray();
        } else {
            compressed = null;
        }

        return RequestBody.create(MEDIA_TYPE, cipher.process(Base64Codec.convert(compressed)));
    }
}

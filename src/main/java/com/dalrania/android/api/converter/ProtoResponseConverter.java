/*
 * Decodes an HTTP response body into a nano protobuf message of a fixed class. It reads the whole
 * body into memory, runs it through a Cipher keyed from the seed, then through Base64Codec, then
 * through zlib inflation. The result is merged into a fresh instance of the class. These are the
 * steps of DeflateRequestConverter in reverse order, and the seed must match the one the server
 * used.
 */
package com.dalrania.android.api.converter;

import com.dalrania.android.protocal.Base64Codec;
import com.dalrania.android.protocal.Cipher;
import com.dalrania.android.protocal.ZlibDecompressor;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ProtoResponseConverter<T extends MessageNano> implements Converter<ResponseBody, T> {

    private final Class<T> messageClass;
    private double seed;

    ProtoResponseConverter(Class<T> messageClass, double seed) {
        this.messageClass = messageClass;
        this.seed = seed;
    }

    @Override
    public T convert(ResponseBody body) throws IOException {
        try {
            T msg = newMessage();
            InputStream inputStream = body.byteStream();
            byte[] buffer = new byte[1024];

            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int n ;
            // The loop copies 1024-byte chunks until read returns -1, so the whole body is held in
            // memory before decoding starts.
            while ((n = inputStream.read(buffer)) != -1) {
                // 读到的数据用output的write()写入到byte[]中
                output.write(buffer, 0, n);
            }
            byte[] bytes = output.toByteArray();
            Cipher cipher = new Cipher();
            cipher.setKey(Cipher.makeKey(Long.toHexString(Double.doubleToLongBits(seed))));
            // Bad protobuf bytes become an unchecked RuntimeException, while other IOExceptions
            // from reading or inflating propagate. The body is closed in every case.
            return MessageNano.mergeFrom(msg, ZlibDecompressor.inflate(Base64Codec.convert(cipher.process(bytes))));
        } catch (InvalidProtocolBufferNanoException e) {
            throw new RuntimeException(e);
        } finally {
            body.close();
        }
    }


    /**
     *  Instantiate a new Nano message.
     *
     * @return Nano message of type <T>
     */
    private T newMessage() {
        // Reflection needs an accessible no-argument constructor. Because convert calls this
        // first, a class that cannot be instantiated fails before any body bytes are read.
        try {
            return messageClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException("Nanoproto instantiation failed", e);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

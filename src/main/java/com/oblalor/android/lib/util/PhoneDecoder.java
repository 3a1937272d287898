package com.oblalor.android.lib.util;

import android.util.Base64;

/** Protects phone numbers between app and server: bytes XORed with the key's UTF-8 bytes, sent as Base64. */
public class PhoneDecoder {

    private static byte[] xor(byte[] data, String key) throws java.io.UnsupportedEncodingException {
        byte[] k = key.getBytes("UTF-8");
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }

    public static String encrypt(byte[] data, String key) throws java.io.UnsupportedEncodingException {
        return Base64.encodeToString(xor(data, key), Base64.NO_WRAP);
    }

    /** Throws when value is not such a text. */
    public static String decode(String value, String key) throws java.io.UnsupportedEncodingException {
        return new String(xor(Base64.decode(value, Base64.NO_WRAP), key), "UTF-8");
    }
}

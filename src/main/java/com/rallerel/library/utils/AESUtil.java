/*
 * Static helpers that convert bytes to uppercase hex and back, hash text to a 32-digit MD5 hex
 * string, and encode text to Base64 and back. The Base64 calls default to Base64.DEFAULT, whose
 * encoded output may contain line breaks. The Base64 helpers return an empty string for null or
 * empty input.
 */
package com.rallerel.library.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 十六进制、MD5与Base64转换工具类
 */

@SuppressWarnings("unused")
public final class AESUtil {
    private static int BASE64_FLAG = Base64.DEFAULT;
    private static final int OXFF = 0xFF;
    private static final int RADIX_HEX = 16;
    private static final int KEY_SIZE = 128;

    /**
     * 字节转换为16进制字符串
     */
    public static String parseByte2HexStr(byte buf[]) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            // Masking stops negative bytes from sign-extending; byte -1 gives "ff" and then "FF",
            // and byte 5 is padded to "05".
            String hex = Integer.toHexString(buf[i] & OXFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex.toUpperCase());
        }
        return sb.toString();
    }

    /**
     * 16进制转换为byte
     */
    public static byte[] parseHexStr2Byte(String hex) {
        if (hex.length() < 1) {
            return null;
        }
        // Reads two digits per byte, so "1F" gives 31 and an odd trailing digit is dropped;
        // non-hex characters make parseInt throw.
        byte[] result = new byte[hex.length() / 2];
        for (int i = 0; i < hex.length() / 2; i++) {
            int high = Integer.parseInt(hex.substring(i * 2, i * 2 + 1), RADIX_HEX);
            int low = Integer.parseInt(hex.substring(i * 2 + 1, i * 2 + 2), RADIX_HEX);
            result[i] = (byte) (high * RADIX_HEX + low);
        }
        return result;
    }


    /**
     * 16进制MD5转换
     */
    public static String getMd5Msg(String message) {
        MessageDigest digest = null;
        String result = "";
        try {
            digest = MessageDigest.getInstance("MD5");
            digest.update(message.getBytes());
            BigInteger i = new BigInteger(1, digest.digest());
            // BigInteger drops leading zeros, so the format pads the result back to 32 digits; if
            // MD5 is unavailable, the empty string is returned.
            result = String.format("%032x", i);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 消息base64转换
     */
    public static String msgToBase64(String message) {
        return msgToBase64(message, BASE64_FLAG);
    }

    public static String msgToBase64(String message, int flag) {
        String result = "";
        if (!TextUtils.isEmpty(message)) {
            try {
                // Encodes the message's UTF-8 bytes.
                result = Base64.encodeToString(message.getBytes("utf-8"), flag);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 消息base64转换
     */
    public static String base64ToMsg(String message) {
        return base64ToMsg(message, BASE64_FLAG);
    }

    public static String base64ToMsg(String message, int flag) {
        String result = "";
        if (!TextUtils.isEmpty(message)) {
            byte[] encodeRules = Base64.decode(message, flag);
            // The decoded bytes become a String using the platform default charset.
            result = new String(encodeRules);
        }
        return result;
    }
}

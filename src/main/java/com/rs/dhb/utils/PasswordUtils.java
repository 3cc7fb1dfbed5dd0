/*
 * Builds the digest in two rounds, where the key is appended to the first round's hex text, not to
 * its raw bytes.
 */
package com.rs.dhb.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 登录密码加密：md5(md5(密码) + 服务器下发的 key)，小写十六进制
 */
public class PasswordUtils {

    public static String encryptPassword(String password, String key) {
        return md5(md5(password) + key);
    }

    private static String md5(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder hex = new StringBuilder();
            for (byte b : bytes) {
                // Masking gives 0 to 255, so every byte prints as exactly two hex digits, making
                // each round 32 characters long.
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

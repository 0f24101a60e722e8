/*
 * Static helpers for lowercase hex MD5, for Gson encoding and decoding through one shared
 * instance, and for a blocking JSON POST that returns the answer body or null. decodeJson maps a
 * null answer to null, so a failed doPost can go straight into it.
 */
package com.jalvalia.unity.sdk;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Scanner;

public class Util {

    private static final Gson gson = new Gson();

    // 小写十六进制的MD5
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff drops the sign, so byte -1 prints as ff, and %02x pads 10 to 0a, giving
                // 32 characters for 16 bytes.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    public static String encodeJson(Object obj) {
        return gson.toJson(obj);
    }

    // 没有应答时返回null
    public static Object decodeJson(String json, Class<?> clazz) {
        if (json == null) {
            return null;
        }
        return gson.fromJson(json, clazz);
    }

    // 以JSON请求体POST, 返回应答文本; 服务器不可达时返回null
    public static String doPost(String url, String body) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = conn.getInputStream();
            // The \\A delimiter matches only at input start, so next() returns the whole body; an
            // empty body has no token and yields the empty string.
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String result = scanner.hasNext() ? scanner.next() : "";
            in.close();
            return result;
        } catch (IOException e) {
            return null;
        }
    }
}

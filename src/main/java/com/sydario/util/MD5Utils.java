package com.sydario.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request signature added by ParamsInterceptor as the "sign" field.
 * <p>
 * The original signing scheme is not known; this is the project's own, and the stand-in server
 * checks it the same way:
 * <ol>
 * <li>take the params sorted by key, leaving out "sign" and empty values;</li>
 * <li>join them as "k=v" with "&amp;";</li>
 * <li>append "&amp;timestamp=&lt;timestamp&gt;&amp;nonce=&lt;nonce&gt;&amp;key=&lt;SIGN_KEY&gt;" (just
 * "timestamp=..." when no param is left);</li>
 * <li>the sign is the lower-case hex MD5 of the UTF-8 bytes of that string.</li>
 * </ol>
 */
public class MD5Utils {

    /** Shared app secret of the signature. */
    private static final String SIGN_KEY = "sydario-app-sign";

    public static String getSignature(HashMap<String, String> params, String timestamp, String nonce) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            String value = entry.getValue();
            if ("sign".equals(entry.getKey()) || value == null || value.isEmpty()) {
                continue;
            }
            sb.append(entry.getKey()).append('=').append(value).append('&');
        }
        sb.append("timestamp=").append(timestamp)
                .append("&nonce=").append(nonce)
                .append("&key=").append(SIGN_KEY);
        return md5(sb.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Stand-in: the encoding layer of the maker's HTTP servers, for the local stub server. It speaks
 * what the app's converters and header classes send and read: bodies and the ClientHeaderInfo
 * header as Base64 of XXTEA (BusinessGsonRequestBodyConverter / EncryptHelper with the XXTEA key
 * from the manifest meta-data) or of AES/ECB/PKCS5Padding (the AES header classes), and plain text
 * where the app sends plain text. Written for this project, not taken from the maker's servers.
 */
package com.ralbetec.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Codec {

    /** How a request was encoded; the answer goes back the same way. */
    enum Mode { NONE, XXTEA, AES }

    /** A decoded text together with the scheme and key that opened it. */
    static final class Decoded {
        final String text;
        final Mode mode;
        final String key;

        Decoded(String text, Mode mode, String key) {
            this.text = text;
            this.mode = mode;
            this.key = key;
        }
    }

    private static final int DELTA = 0x9E3779B9;

    private final String xxteaKey;
    private final List<String> aesKeys;

    Codec(String xxteaKey, List<String> aesKeys) {
        this.xxteaKey = xxteaKey;
        this.aesKeys = aesKeys;
    }

    String xxteaKey() {
        return xxteaKey;
    }

    /**
     * Opens a body or header value: Base64 of XXTEA with the product key, else Base64 of AES with
     * one of the known AES keys, else the text as sent (the app's decrypt helpers do the same).
     */
    Decoded decode(String raw) {
        if (raw == null) {
            return new Decoded("", Mode.NONE, null);
        }
        String s = raw.trim();
        if (isBase64(s)) {
            byte[] bytes = Base64.getDecoder().decode(s);
            byte[] plain = xxteaDecrypt(bytes, xxteaKey.getBytes(StandardCharsets.UTF_8));
            if (plain != null && looksLikeText(plain)) {
                return new Decoded(new String(plain, StandardCharsets.UTF_8), Mode.XXTEA, xxteaKey);
            }
            for (String key : aesKeys) {
                String text = aesDecrypt(bytes, key);
                if (text != null) {
                    return new Decoded(text, Mode.AES, key);
                }
            }
        }
        return new Decoded(raw, Mode.NONE, null);
    }

    /** Encodes an answer the way the request came. */
    String encode(String text, Mode mode, String key) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        switch (mode) {
            case XXTEA:
                return Base64.getEncoder().encodeToString(xxteaEncrypt(data, key.getBytes(StandardCharsets.UTF_8)));
            case AES:
                try {
                    Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
                    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
                    return Base64.getEncoder().encodeToString(cipher.doFinal(data));
                } catch (Exception e) {
                    throw new IllegalStateException("AES key " + key + " is not usable", e);
                }
            default:
                return text;
        }
    }

    /**
     * The ClientHeaderInfo header opened into its fields: a JSON object, or key=value pairs joined
     * by '&' (both forms are read, as the header classes build one or the other).
     */
    Map<String, String> headerFields(Decoded decoded) {
        Map<String, String> fields = new LinkedHashMap<>();
        String text = decoded.text.trim();
        if (text.startsWith("{")) {
            try {
                JsonObject object = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                    JsonElement value = entry.getValue();
                    fields.put(entry.getKey(), value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString());
                }
                return fields;
            } catch (RuntimeException ignored) {
                // not JSON after all: read as pairs below
            }
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(java.net.URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isBase64(String s) {
        if (s.isEmpty() || s.length() % 4 != 0) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (!((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '+' || c == '/' || c == '=')) {
                return false;
            }
        }
        return true;
    }

    private static boolean looksLikeText(byte[] data) {
        String s = new String(data, StandardCharsets.UTF_8);
        return !s.contains("\uFFFD");
    }

    private static String aesDecrypt(byte[] data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            byte[] plain = cipher.doFinal(data);
            return looksLikeText(plain) ? new String(plain, StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            return null;
        }
    }

    // XXTEA (Wheeler and Needham's corrected block TEA) over 32-bit words, little-endian, with the
    // plain length kept in the last word and a 16-byte key (shorter keys are zero-padded).

    static byte[] xxteaEncrypt(byte[] data, byte[] key) {
        if (data.length == 0) {
            return data;
        }
        int[] v = toInts(data, true);
        int[] k = toInts(fixKey(key), false);
        int n = v.length - 1;
        int z = v[n];
        int sum = 0;
        int q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            int e = (sum >>> 2) & 3;
            int p;
            for (p = 0; p < n; p++) {
                int y = v[p + 1];
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            int y = v[0];
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return toBytes(v, false);
    }

    static byte[] xxteaDecrypt(byte[] data, byte[] key) {
        if (data.length == 0 || data.length % 4 != 0 || data.length < 8) {
            return null;
        }
        int[] v = toInts(data, false);
        int[] k = toInts(fixKey(key), false);
        int n = v.length - 1;
        int y = v[0];
        int q = 6 + 52 / (n + 1);
        int sum = q * DELTA;
        while (sum != 0) {
            int e = (sum >>> 2) & 3;
            int p;
            for (p = n; p > 0; p--) {
                int z = v[p - 1];
                y = v[p] -= mx(sum, y, z, p, e, k);
            }
            int z = v[n];
            y = v[0] -= mx(sum, y, z, p, e, k);
            sum -= DELTA;
        }
        return toBytes(v, true);
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        return (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
    }

    private static byte[] fixKey(byte[] key) {
        byte[] fixed = new byte[16];
        System.arraycopy(key, 0, fixed, 0, Math.min(16, key.length));
        return fixed;
    }

    private static int[] toInts(byte[] data, boolean withLength) {
        int n = (data.length & 3) == 0 ? data.length >>> 2 : (data.length >>> 2) + 1;
        int[] result = new int[withLength ? n + 1 : n];
        if (withLength) {
            result[n] = data.length;
        }
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toBytes(int[] data, boolean withLength) {
        int n = data.length << 2;
        if (withLength) {
            int m = data[data.length - 1];
            n -= 4;
            if (m < n - 3 || m > n) {
                return null;
            }
            n = m;
        }
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}

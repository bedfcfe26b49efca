/*
 * Finds the IDynamicParam named by a request's dynamic-header value, creating it by reflection
 * and, while caching is on, reusing one instance per class name. It also turns header maps into
 * key-sorted JSON and reads a request body as UTF-8 text, optionally un-gzipping and decrypting
 * it. The session ID is created once, when the class loads.
 */
package com.ralbetec.jalnoren.network.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.network.IDynamicParam;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;

import okhttp3.Request;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.Okio;

/**
 * 请求头工具：按请求中的 dynamic-header 找到请求头类，组装头信息，读取请求体
 */
public class Header {
    /**
     * 请求用 @Headers("dynamic-header:类全名") 指定加密请求头
     */
    public static final String DYNAMIC_HEADER = "dynamic-header";

    /**
     * This map is shared across threads, so with caching on, one instance serves all requests for
     * its class name.
     */
    private static final Map<String, IDynamicParam> DYNAMIC_PARAMS = new ConcurrentHashMap<>();
    private static volatile boolean cacheEnabled = true;
    /**
     * A random UUID with its dashes removed, giving 32 hex characters.
     */
    private static final String SESSION_ID = UUID.randomUUID().toString().replace("-", "");

    /**
     * 是否缓存请求头类的实例；关闭后每个请求新建实例
     */
    public static void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
        if (!enabled) {
            // Clearing on disable means a later re-enable starts empty, so new instances are
            // created again.
            DYNAMIC_PARAMS.clear();
        }
    }

    /**
     * 本次进程的会话ID
     */
    public static String getSessionId() {
        return SESSION_ID;
    }

    /**
     * 按 dynamic-header 的类名取请求头实例，没有或无法创建时返回null
     */
    public static IDynamicParam getDynamicParam(Request request) {
        String className = request.header(DYNAMIC_HEADER);
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        className = className.trim();
        IDynamicParam param = cacheEnabled ? DYNAMIC_PARAMS.get(className) : null;
        if (param != null) {
            return param;
        }
        try {
            // This needs an accessible no-argument constructor. A missing class or failed
            // construction is logged and gives null.
            Object instance = Class.forName(className).newInstance();
            if (!(instance instanceof IDynamicParam)) {
                return null;
            }
            param = (IDynamicParam) instance;
            if (cacheEnabled) {
                DYNAMIC_PARAMS.put(className, param);
            }
            return param;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 头信息转成JSON，键按自然顺序排列
     *
     * @param withSecurityField 是否保留安全字段（见 {@link Utils#isSecurityField}）
     * @param skipEmpty         是否去掉空值
     */
    public static String getHeaderString(boolean withSecurityField, Map<String, String> headers, boolean skipEmpty) {
        // TreeMap sorts keys in natural String order, so equal maps give the same JSON whatever
        // their iteration order. Null values become empty strings when they are not skipped.
        Map<String, String> sorted = new TreeMap<>();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                if (!withSecurityField && Utils.isSecurityField(key)) {
                    continue;
                }
                if (skipEmpty && TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }
                sorted.put(key, entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return new Gson().toJson(sorted);
    }

    /**
     * 读取请求体文本；给了加密方式和密钥时按其解密
     *
     * @param gzip 请求体是否为gzip压缩
     */
    public static String getBodyString(Request request, EncryptTypeEnum encryptType, String key, boolean gzip) {
        RequestBody body = request.body();
        if (body == null) {
            return "";
        }
        try {
            Buffer buffer = new Buffer();
            // The body is written into a local buffer to read it. Any IOException, including a bad
            // gzip header, gives an empty string.
            body.writeTo(buffer);
            String text;
            if (gzip) {
                text = Okio.buffer(Okio.source(new GZIPInputStream(buffer.inputStream()))).readString(StandardCharsets.UTF_8);
            } else {
                text = buffer.readString(StandardCharsets.UTF_8);
            }
            // Decryption runs after un-gzipping. A null type or an empty key returns the text as
            // read.
            if (encryptType != null && !TextUtils.isEmpty(key)) {
                text = EncryptHelper.decrypt(encryptType, key, text);
            }
            return text;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}

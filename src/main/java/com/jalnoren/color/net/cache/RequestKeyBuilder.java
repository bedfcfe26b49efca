/*
 * Builds a string cache key through chained setters followed by build(). build picks one source in
 * a fixed order: a set Request wins; otherwise a base key is required, and an empty one gives "";
 * then a data object, and last the sorted parameter map, both passed to CacheKeyGenerator with the
 * base key. For a Request, the key is the URL without its query, followed by either the POST body
 * text or the GET query parameters.
 */
package com.jalnoren.color.net.cache;

import android.text.TextUtils;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.ralbetec.jalnoren.network.IDynamicParam;
import com.ralbetec.jalnoren.network.util.CacheKeyGenerator;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求缓存key生成器
 */
public class RequestKeyBuilder {

    private String key;
    private Object data;
    /**
     * A TreeMap sorts parameters by name, so the order of addParam calls does not change the key.
     */
    private TreeMap params;
    private Request request;

    private RequestKeyBuilder() {
    }

    public static RequestKeyBuilder create() {
        return new RequestKeyBuilder();
    }

    /**
     * 构建key
     */
    public String build() {
        if (request != null) {
            String key = buildKey(request);
            KidsLogUtil.log(KidsLogTag.Network, "【SignKey】key=%s", key);
            return key;
        }
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        if (data != null) {
            String dataKey = CacheKeyGenerator.generateFromObject(key, data);
            KidsLogUtil.log(KidsLogTag.Network, "【DataKey】key=%s", dataKey);
            return dataKey;
        }
        // With no data and no parameters, an empty map still gives a key derived from the base key
        // alone.
        if (params == null) {
            params = new TreeMap();
        }
        String paramKey = CacheKeyGenerator.generateFromMap(key, params);
        KidsLogUtil.log(KidsLogTag.Network, "【DataKey】key=%s", paramKey);
        return paramKey;
    }

    /**
     * 添加参数
     *
     * @param key   参数名称
     * @param value 参数值
     */
    public RequestKeyBuilder addParam(String key, String value) {
        // Null values are skipped, and a repeated name replaces the earlier value.
        if (params == null) {
            params = new TreeMap();
        }
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    /**
     * 设置数据源
     *
     * @param data 数据源
     */
    public RequestKeyBuilder setData(Object data) {
        this.data = data;
        return this;
    }

    /**
     * 设置基础key
     *
     * @param key 基础key
     */
    public RequestKeyBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * 设置请求
     */
    public RequestKeyBuilder setRequest(Request request) {
        this.request = request;
        return this;
    }

    /**
     * 构建key
     */
    private String buildKey(Request request) {
        // Any exception is caught and the key is whatever was appended so far, at least the URL
        // when the failure comes after it.
        StringBuilder sb = new StringBuilder();
        try {
            String url = request.url().toString();
            sb.append(url.contains("?") ? url.substring(0, url.indexOf("?")) : url);
            if ("POST".equalsIgnoreCase(request.method())) {
                String bodyParams = buildBodyParams(request);
                // The "/" separator is added only when there is body text to follow it.
                if (!TextUtils.isEmpty(bodyParams)) {
                    sb.append("/");
                }
                sb.append(bodyParams);
            } else if ("GET".equalsIgnoreCase(request.method())) {
                Set<String> names = request.url().queryParameterNames();
                TreeMap params2 = Utils.createNaturalOrderTreeMap();
                for (String name : names) {
                    if (!Utils.isSecurityField(name)) {
                        params2.put(name, request.url().queryParameter(name));
                    }
                }
                // AcceptVerID is dropped so its value does not change the key.
                params2.remove("AcceptVerID");
                // A GET with no remaining parameters keys on the bare URL, and so does any method
                // other than POST or GET.
                if (!params2.isEmpty()) {
                    sb.append("/");
                    sb.append(params2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String key = sb.toString();
        KidsLogUtil.log(KidsLogTag.Network, "【SignKey】key=" + key);
        return key;
    }

    /**
     * 构建POST参数字符串
     *
     * @return POST参数字符串
     */
    private String buildBodyParams(Request request) throws UnsupportedEncodingException {
        // Form bodies add each decoded value followed by "/", without the field names; encoded
        // values "a+b" and "1" give "a b/1/".
        StringBuilder paramSb = new StringBuilder();
        RequestBody requestBody = request.body();
        if (requestBody instanceof FormBody) {
            FormBody formBody = (FormBody) requestBody;
            for (int i = 0; i < formBody.size(); i++) {
                String encodedValue = formBody.encodedValue(i);
                paramSb.append(URLDecoder.decode(encodedValue, "UTF-8"));
                paramSb.append("/");
            }
        } else {
            // Other bodies are turned into text by Header.getBodyString, using the encrypt type
            // and key of the request's IDynamicParam, or nulls when the request has none.
            IDynamicParam iDynamicParam = Header.getDynamicParam(request);
            boolean bodyEmpty = iDynamicParam == null;
            paramSb.append(Header.getBodyString(request, bodyEmpty ? null : iDynamicParam.getEncryptType(), bodyEmpty ? null : iDynamicParam.getXXteaKey(), false));
        }
        return paramSb.toString();
    }

}

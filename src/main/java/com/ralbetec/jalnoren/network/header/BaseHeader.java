/*
 * Builds the encrypted client-info header and the signature headers of a request. getHeaderStr
 * merges the common values with subclass edits and injected values, turns them into sorted JSON,
 * encrypts that through EncryptHelper with getEncryptType() and getXXteaKey(), and sets the result
 * as ClientHeaderInfo. It then signs the body and that header value, and swaps the dynamic-header
 * marker for the signature headers.
 */
package com.ralbetec.jalnoren.network.header;

import android.text.TextUtils;

import com.ralbetec.jalnoren.network.BBNetwork;
import com.ralbetec.jalnoren.network.IDynamicParam;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.encrypt.MD5;
import com.ralbetec.jalnoren.network.util.DeviceHelper;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 加密请求头基类：把设备与产品信息加密放入 ClientHeaderInfo，并为请求签名。
 * 子类提供产品ID、密钥，并可增改头信息。
 */
public abstract class BaseHeader implements IDynamicParam {

    public abstract String getProductID();

    public abstract String getSecretKey();

    /**
     * 增加或修改子类自己的头信息
     */
    public abstract void appendOrEditParam(Map<String, String> params);

    /**
     * 交给外部注入头信息，默认不注入
     */
    public void headerInject(Map<String, String> headers) {
    }

    /**
     * 通用头信息，再加上子类和注入的内容
     */
    public Map<String, String> getMergeHeaderMap() {
        // Later writers win. appendOrEditParam overrides the common values, and headerInject
        // overrides both, so this call order sets the precedence.
        Map<String, String> map = new HashMap<>();
        putCommonParams(map);
        appendOrEditParam(map);
        headerInject(map);
        return map;
    }

    protected void putCommonParams(Map<String, String> map) {
        map.put("ProjectID", DeviceHelper.getProjectId());
        map.put("VerID", String.valueOf(ProjectHelper.getVersionCode()));
        map.put("VerCode", ProjectHelper.getVersionName());
        map.put("PackageName", DeviceHelper.getPackageName());
        map.put("CHCode", ProjectHelper.getChannelCode());
        map.put("CHID", String.valueOf(ProjectHelper.getChannelId()));
        map.put("PlatForm", "2");
        map.put("DeviceType", DeviceHelper.getDeviceType());
        map.put("DeviceModel", DeviceHelper.getDeviceModel());
        map.put("OSVersion", DeviceHelper.getOsVersion());
        map.put("Language", DeviceHelper.getLanguage());
        map.put("ScreenWidth", String.valueOf(DeviceHelper.getScreenWidth()));
        map.put("ScreenHeight", String.valueOf(DeviceHelper.getScreenHeight()));
        map.put("UUID", DeviceHelper.getUuid());
        map.put("NetworkType", DeviceHelper.getNetworkCategory());
    }

    @Override
    public EncryptTypeEnum getEncryptType() {
        // The mode comes from the default BBNetwork instance unless a subclass overrides this.
        return BBNetwork.getDefault().getEncryptType();
    }

    /**
     * 加密头信息放入 ClientHeaderInfo，再签名
     */
    @Override
    public Request getHeaderStr(Request request) throws IOException {
        // The false argument drops security fields, and empty values are skipped before
        // serializing.
        String headerStr = Header.getHeaderString(false, getMergeHeaderMap(), true);
        String headerEncryptStr = EncryptHelper.encrypt(getEncryptType(), getXXteaKey(), headerStr);
        Request.Builder builder = request.newBuilder();
        builder.method(request.method(), request.body());
        // If encryption yields nothing, no ClientHeaderInfo is set. The signature then hashes that
        // value, null or empty, as an empty string.
        if (!TextUtils.isEmpty(headerEncryptStr)) {
            builder.header("ClientHeaderInfo", headerEncryptStr);
        }
        return appendedParamsRequest(headerEncryptStr, builder.build());
    }

    protected Request appendedParamsRequest(String headerInfo, Request request) throws IOException {
        return appendedParamsRequest(headerInfo, getEncryptType().type(), request);
    }

    /**
     * 签名：ContentMD5 为请求体摘要，HeaderMD5 为头信息摘要，
     * SignatureMD5 = MD5(ContentMD5 + HeaderMD5 + SignatureStamp + SecretKey)
     */
    protected Request appendedParamsRequest(String headerInfo, int encryptType, Request request) throws IOException {
        // The body is hashed as written, decoded as UTF-8, with no decryption or gzip handling. A
        // request without a body hashes the empty string.
        String contentMd5 = MD5.md5(Header.getBodyString(request, null, null, false));
        String headerMd5 = MD5.md5(headerInfo == null ? "" : headerInfo);
        // This is whole seconds since the epoch; for example, 5999 ms gives "5".
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        // The four parts are joined with no separator, so reordering them changes every signature.
        String signature = MD5.md5(contentMd5 + headerMd5 + stamp + getSecretKey());
        // Strips the dynamic-header marker from the request. header() replaces any existing value
        // of each signature header.
        return request.newBuilder()
                .removeHeader(Header.DYNAMIC_HEADER)
                .header("ProductID", String.valueOf(getProductID()))
                .header("EncryptType", String.valueOf(encryptType))
                .header("ContentMD5", contentMd5)
                .header("HeaderMD5", headerMd5)
                .header("SignatureStamp", stamp)
                .header("SignatureMD5", signature)
                .build();
    }
}

/*
 * Builds header data for requests tagged with SHARJAH_AES_HEADER: fixed SDK version values,
 * product and project IDs, and an optional push token. In debug mode it also adds device-init
 * fields and the analysis device ID. getHeaderStr serializes the merged header map to JSON and
 * AES-encrypts it with the XXTEA key string. The result is attached as ClientHeaderInfo and
 * handed, with the AES type, to appendedParamsRequest. SharjahAESHeaderAspect also calls
 * headerInject on a map taken from an intercepted call.
 */
package com.ralbetec.android.analysis.sharjah.network.head;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.analysis.helper.AiolosAssistHelper;
import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis;
import com.ralbetec.android.analysis.sharjah.util.SharjahProjectHelper;
import com.ralbetec.android.apt_annotation.HeadShot;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.EncryptHelper;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Request;

/**
 * 类描述：AES加密请求头
 */
@HeadShot
public class SharjahAESHeader extends BaseHeader implements ISdkHeader, IHeaderInject {

    public final static String SHARJAH_AES_HEADER_PATH =
            "com.ralbetec.android.analysis.sharjah.network.head.SharjahAESHeader";
    public final static String SHARJAH_AES_HEADER =
            "dynamic-header:" + SHARJAH_AES_HEADER_PATH;

    @Override
    public String SdkVer() {
        return "2.2.4.0";
    }

    @Override
    public String getProductID() {
        return String.valueOf(SharjahProjectHelper.getProductID());
    }

    @Override
    public String getSecretKey() {
        return "YOUR_SECRET_KEY";
    }

    @Override
    public String getXXteaKey() {
        return "YOUR_XXTEA_KEY";
    }

    @Override
    public String SdkVerID() {
        return String.valueOf(224000);
    }

    @Override
    public void appendOrEditParam(Map<String, String> map) {
        // A null map does nothing. Values are written with put, so any existing SdkVer, SdkVerID,
        // ProjectID, Token or TokenType entry is overwritten.
        if (map != null) {
            map.put("SdkVer", SdkVer());
            map.put("SdkVerID", SdkVerID());
            map.put("ProjectID", String.valueOf(SharjahProjectHelper.getProjectID()));
            String usePushToken = AiolosAssistHelper.getPushToken();
            int tokenType = AiolosAssistHelper.getPushTokenPlatform();
            // Token and TokenType are added only as a pair. An empty token or a platform of -1
            // leaves both out; for example, token "abc" with platform -1 adds neither.
            if (!TextUtils.isEmpty(usePushToken) && tokenType != -1) {
                map.put("Token", usePushToken);
                map.put("TokenType", String.valueOf(tokenType));
            }
            // Only in debug mode are device-init fields and AnalysisDeviceID merged in. After
            // that, each entry of the map is passed to L.f under the bb_sharjah tag.
            if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isDebugMode()) {
                headerInject(map);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    L.f("bb_sharjah",
                            "SharjahAesHeader key= " + entry.getKey() + " and value= " + entry.getValue());
                }
            }
        }
    }

    @Override
    public EncryptTypeEnum getEncryptType() {
        return EncryptTypeEnum.AES;
    }

    @Override
    public Request getHeaderStr(Request request) throws IOException {
        String headerStr = GsonUtils.toJson(getMergeHeaderMap());
        L.f("bb_sharjah", "header = " + headerStr);
        String clientHeadInfo = EncryptHelper.encrypt(EncryptTypeEnum.AES, getXXteaKey(), headerStr);
        Request.Builder tempRequest = request.newBuilder();
        // The rebuilt request keeps the original method and body. header() replaces any existing
        // ClientHeaderInfo instead of adding a second one, and an empty encrypted string skips the
        // header entirely.
        tempRequest.method(request.method(), request.body());
        if (!TextUtils.isEmpty(clientHeadInfo)) {
            tempRequest.header("ClientHeaderInfo", clientHeadInfo);
        }
        // The encrypted string and the AES type code also go to appendedParamsRequest. Its result,
        // not tempRequest, is the request returned to the caller.
        Request newRequest = appendedParamsRequest(clientHeadInfo, EncryptTypeEnum.AES.type(),
                tempRequest.build());
        L.f("bb_sharjah", "clientHeadInfo：" + clientHeadInfo);
        L.f("bb_sharjah", "请求地址：" + newRequest.url().toString());
        return newRequest;
    }

    @Override
    public void headerInject(Map<String, String> headers) {
        // Device-init fields are inserted first, so AnalysisDeviceID, put afterwards, wins if both
        // use the same key.
        insertDeviceInitHeader(headers);
        headers.put("AnalysisDeviceID", AiolosAssistHelper.getDeviceID());
    }

    /**
     * 获取本地存储的设备初始化信息，并以名值对的形式放在Header头信息里
     */
    public void insertDeviceInitHeader(Map<String, String> headers) {
        // The stored device-init info is parsed as a JSON object of string pairs, and its pairs
        // overwrite same-named header entries. Empty storage, an empty parse result or a parse
        // exception leaves headers as they were.
        if (headers != null) {
            try {
                String deviceIdsStr = SharjahAssistHelper.getDeviceInitInfo();
                if (!TextUtils.isEmpty(deviceIdsStr)) {
                    Type type = new TypeToken<Map<String, String>>() {
                    }.getType();
                    Map<String, String> tempMap = GsonUtils.fromJson(deviceIdsStr, type);
                    if (tempMap != null && !tempMap.isEmpty()) {
                        headers.putAll(tempMap);
                        // This empties only the temporary parsed map; the entries already copied
                        // into headers stay.
                        tempMap.clear();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

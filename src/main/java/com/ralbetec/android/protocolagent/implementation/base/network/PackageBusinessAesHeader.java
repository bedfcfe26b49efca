/*
 * Header injector for requests built through BaseHeader, using the business product's identity.
 * appendOrEditParam adds platform and channel fields. getHeaderStr merges the header map with JSON
 * taken from the request's "bb-static-header" header, then serializes and AES-encrypts it. The
 * result is set as "ClientHeaderInfo" and handed to appendedParamsRequest. The three-argument
 * override forces AES whatever type the caller passes.
 */
package com.ralbetec.android.protocolagent.implementation.base.network;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

public class PackageBusinessAesHeader extends BaseHeader implements IHeaderInject{
    private final static String ENCRYPT_KEY="YOUR_16_BYTE_KEY";

    @Override
    @SuppressLint("MissingPermission")
    public void appendOrEditParam(Map<String, String> paramsMap) {
        // "AppPlatForm" and "PlatForm2" are both fixed at "2", and "AppCHCode" carries the channel
        // code from ProjectHelper.
        paramsMap.put("AppPlatForm","2");
        paramsMap.put("AppCHCode", ProjectHelper.getChannelCode());
        paramsMap.put("PlatForm2","2");
    }

    @Override
    protected Request appendedParamsRequest(String bodyStr, int encryType, Request request)
            throws IOException {
        return super.appendedParamsRequest(bodyStr, EncryptTypeEnum.AES.type(), request);
    }


    @Override
    public Request getHeaderStr(Request request) throws IOException {
        Map<String, String> headerMap = getMergeHeaderMap();

        //处理下static-header
        handleStaticHeader(headerMap,request);

        String headerStr = Header.getHeaderString(false, headerMap,true);
        L.d("bbnetwork", new Object[]{"header = " + headerStr});

        String headerEncryptStr;
        // The key from getXXteaKey is used here with AES.
        headerEncryptStr = EncryptHelper.encrypt(EncryptTypeEnum.AES, getXXteaKey(), headerStr);


        Request.Builder newBuilder = request.newBuilder();
        newBuilder.method(request.method(), request.body());

        if (!TextUtils.isEmpty(headerEncryptStr)) {
            // Set only when encryption returned a non-empty string. header() replaces any existing
            // "ClientHeaderInfo" value rather than adding a second one.
            newBuilder.header("ClientHeaderInfo", headerEncryptStr);
        }

        return appendedParamsRequest(headerEncryptStr, newBuilder.build());
    }

    /**
     * 处理静态头信息
     * @param headerMap
     */
    private void handleStaticHeader(Map<String, String> headerMap,Request request) {
        String headerMapJson = request.header("bb-static-header");
        // Absent, empty or literal "null" header values add nothing.
        if (TextUtils.isEmpty(headerMapJson)||headerMapJson.equals("null")){
            return;
        }

        JsonObject headerDataJson = GsonUtils.fromJson(headerMapJson, JsonObject.class);

        if (headerDataJson!=null){
            Set<String> keySet = headerDataJson.keySet();
            for (String key : keySet) {
                try {
                    // Each entry with a non-empty key and value is added. For example,
                    // {"uid":"42","lang":"en"} adds uid and lang. Values that getAsString rejects,
                    // such as nested objects or JSON null, throw; they are printed and skipped,
                    // and the loop continues.
                    String value = headerDataJson.get(key).getAsString();
                    if (!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(value)){
                        headerMap.put(key, value);
                        L.d("bbnetwork","添加静态头: key = " + key + ", value = " + value);
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public void headerInject(Map<String, String> headerMap) {
    }

    @Override
    public String getSecretKey() {
        return "YOUR_SECRET_KEY";
    }

    @Override
    public String getProductID() {
        // The product ID always comes from ProjectHelper's business product ID, converted to a
        // string.
        return String.valueOf(ProjectHelper.getBusinessProductId());
    }

    @Override
    public String getXXteaKey() {
        return ENCRYPT_KEY;
    }
}

/*
 * Same encrypted header flow as PackageBusinessAesHeader, but it describes the running game
 * product as well as the business product. When the game engine has product info, ProjectID,
 * VerID, VerCode and PackageName come from it. Identifiers with an "S" prefix come from the
 * business product and DeviceHelper. getProductID prefers the game product's ID. Static headers,
 * AES encryption and "ClientHeaderInfo" are handled as in the first version.
 */
package com.ralbetec.android.protocolagent.implementation.base.network;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.ralbetec.android.base.util.L;
import com.ralbetec.android.gameengine.base.GameProductInfoBean;
import com.ralbetec.android.gameengine.base.engine.BBGameEngineHelper;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.DeviceHelper;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

import okhttp3.Request;

public class PackageBusinessAesHeaderV2 extends BaseHeader implements IHeaderInject{

    private final static String ENCRYPT_KEY="YOUR_16_BYTE_KEY";

    @Override
    @SuppressLint("MissingPermission")
    public void appendOrEditParam(Map<String, String> paramsMap) {
        GameProductInfoBean productInfo = null;
        // Both the engine and its product info may be null; in that case the four game fields are
        // left out, and only the business and platform fields below are added.
        if (BBGameEngineHelper.getGameEngine()!=null){
            productInfo= BBGameEngineHelper.getGameEngine().getGameProductInfo();
            if (productInfo!=null){
                paramsMap.put("ProjectID",productInfo.getProjectID());
                paramsMap.put("VerID",productInfo.getVerID());
                paramsMap.put("VerCode",productInfo.getVerCode());
                paramsMap.put("PackageName",productInfo.getPackageName());
            }
        }

        // The S-prefixed entries always come from the business product and DeviceHelper, whichever
        // game product is loaded.
        paramsMap.put("SProductID", String.valueOf(ProjectHelper.getBusinessProductId()));
        paramsMap.put("SVerID", DeviceHelper.getProjectId());
        paramsMap.put("SVerCode", DeviceHelper.getProjectName());

        paramsMap.put("PlatForm2","2");
        paramsMap.put("AppPlatForm","2");
        paramsMap.put("AppCHCode", ProjectHelper.getChannelCode());
        // babyID is always sent as an empty string.
        paramsMap.put("babyID", "");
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

        // The plain header is logged a second time under "===route===" only when the engine
        // reports debug mode.
        if (BBGameEngineHelper.getGameEngine()!=null&&BBGameEngineHelper.getGameEngine().isDebugMode()){
            L.d("===route===", "路由网络请求使用单品headInfo:" + headerStr);
        }

        String headerEncryptStr = EncryptHelper.encrypt(EncryptTypeEnum.AES, getXXteaKey(), headerStr);

        Request.Builder newBuilder = request.newBuilder();
        newBuilder.method(request.method(), request.body());

        if (!TextUtils.isEmpty(headerEncryptStr)) {
            newBuilder.header("ClientHeaderInfo", headerEncryptStr);
        }

        // Only this encrypted string and the rebuilt request are handed on; the plain headerStr is
        // not used after encryption.
        return appendedParamsRequest(headerEncryptStr, newBuilder.build());
    }

    /**
     * 处理静态头信息
     * @param headerMap
     */
    private void handleStaticHeader(Map<String, String> headerMap,Request request) {
        String headerMapJson = request.header("bb-static-header");
        if (TextUtils.isEmpty(headerMapJson)||headerMapJson.equals("null")){
            return;
        }

        JsonObject headerDataJson = GsonUtils.fromJson(headerMapJson, JsonObject.class);

        if (headerDataJson!=null){
            Set<String> keySet = headerDataJson.keySet();
            for (String key : keySet) {
                try {
                    String value = headerDataJson.get(key).getAsString();
                    // Keys and values must both be non-empty; for example, {"uid":""} adds
                    // nothing.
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
        // Falls back to the business product ID when there is no engine or no product info. For
        // example, a loaded product "200" is returned instead of the business ID.
        GameProductInfoBean productInfo = null;
        if (BBGameEngineHelper.getGameEngine()!=null){
            productInfo= BBGameEngineHelper.getGameEngine().getGameProductInfo();
            if (productInfo!=null){
                return productInfo.getProductID();
            }

        }
        return String.valueOf(ProjectHelper.getBusinessProductId());
    }

    @Override
    public String getXXteaKey() {
        return ENCRYPT_KEY;
    }
}

package com.jalnoren.color.net;

import android.text.TextUtils;

import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Request;

/**
 * The colouring business requests' header, named by their @Headers("dynamic-header:...") value:
 * the header fields go AES-encrypted into "ClientHeaderInfo" with the colouring business key, and
 * parameters are always AES-encrypted (BusinessGsonConverterFactory encrypts bodies and decrypts
 * responses with the same key).
 */
public class ColoringBusinessAesHeader extends BaseHeader implements IHeaderInject {

    /** The colouring business AES key (a placeholder in this tree). */
    public static final String AES_KEY = "YOUR_AES_KEY_16B";

    @Override
    public void appendOrEditParam(Map<String, String> paramsMap) {
        paramsMap.put("AppPlatForm", "2");
        paramsMap.put("AppCHCode", ProjectHelper.getChannelCode());
    }

    @Override
    protected Request appendedParamsRequest(String bodyStr, int encryType, Request request)
            throws IOException {
        return super.appendedParamsRequest(bodyStr, EncryptTypeEnum.AES.type(), request);
    }

    @Override
    public Request getHeaderStr(Request request) throws IOException {
        String headerStr = Header.getHeaderString(false, getMergeHeaderMap(), true);
        String headerEncryptStr = EncryptHelper.encrypt(EncryptTypeEnum.AES, getXXteaKey(), headerStr);
        Request.Builder newBuilder = request.newBuilder();
        newBuilder.method(request.method(), request.body());
        if (!TextUtils.isEmpty(headerEncryptStr)) {
            newBuilder.header("ClientHeaderInfo", headerEncryptStr);
        }
        return appendedParamsRequest(headerEncryptStr, newBuilder.build());
    }

    @Override
    public void headerInject(Map<String, String> headerMap) {
    }

    @Override
    public String getSecretKey() {
        return ProjectHelper.getSecretKey();
    }

    @Override
    public String getProductID() {
        return String.valueOf(ProjectHelper.getBusinessProductId());
    }

    @Override
    public String getXXteaKey() {
        return AES_KEY;
    }
}

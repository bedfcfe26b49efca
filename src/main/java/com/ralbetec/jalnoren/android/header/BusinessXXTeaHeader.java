/*
 * Supplies the XXTEA key, secret key and product id from ProjectHelper to the BaseHeader logic,
 * and adds nothing to request parameters. getAppendedParamsRequest signs a request with a given
 * secret key, and getWebMergeHeaderMap builds headers for web page requests. headerInject lets
 * each interceptor registered with BusinessNetwork add entries to a header map, and
 * BusinessXXTeaHeaderAspect holds one instance to call it.
 */
package com.ralbetec.jalnoren.android.header;

import androidx.annotation.Keep;

import com.ralbetec.android.apt_annotation.HeadShot;
import com.ralbetec.android.base.util.LanguageUtil;
import com.ralbetec.android.business2.busnetwork.base.BusinessNetwork;
import com.ralbetec.android.business2.busnetwork.base.interfaces.IHeaderInjectInterceptor;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.EncryptHelper;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import okhttp3.Request;

@Keep
@HeadShot
public class BusinessXXTeaHeader extends BaseHeader implements IHeaderInject {

    public static final String BUSINESS_XXTEA_HEAD_STR = "dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader";

    @Override
    public String getXXteaKey() {
        return ProjectHelper.getXxteaKey();
    }

    @Override
    public String getSecretKey() {
        return ProjectHelper.getSecretKey();
    }

    @Override
    public String getProductID() {
        return String.valueOf(ProjectHelper.getBusinessProductId());
    }

    /**
     * Left empty so request parameters pass through unchanged.
     */
    @Override
    public void appendOrEditParam(Map<String, String> params) {
    }

    public static Request getAppendedParamsRequest(String secretKey, Request request) {
        try {
            // A new instance is created for each call. An IOException is logged and null is
            // returned, so callers must check for null.
            return new BusinessXXTeaHeader().appendedParamsRequest(secretKey, request);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The headers a web page's requests carry: the encrypted ClientHeaderInfo built as
     * getHeaderStr builds it, and the time zone and language that CommonHeaderInterceptor sends.
     */
    public Map<String, String> getWebMergeHeaderMap() {
        Map<String, String> map = new HashMap<>();
        String headerStr = Header.getHeaderString(false, getMergeHeaderMap(), true);
        try {
            // If encryption throws, the map still carries the time zone and language but has no
            // ClientHeaderInfo.
            map.put("ClientHeaderInfo", EncryptHelper.encrypt(getEncryptType(), getXXteaKey(), headerStr));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // getRawOffset is in milliseconds and ignores daylight saving, so UTC+8 gives "28800"
        // seconds.
        map.put("Accept-TimeZone", String.valueOf(TimeZone.getDefault().getRawOffset() / 1000));
        map.put("Accept-Language", LanguageUtil.getLanguage());
        return map;
    }

    /**
     * 交给已注册的拦截器向请求头注入内容
     * @param headers
     */
    public void headerInject(Map<String, String> headers) {
        if (headers == null) {
            return;
        }
        List<IHeaderInjectInterceptor> headerInjectInterceptorList = BusinessNetwork.getDefault().getHeaderInjectInterceptors();
        // A null interceptor list leaves the headers untouched. Interceptors run in list order, so
        // a later one can overwrite a key set by an earlier one.
        if (headerInjectInterceptorList != null) {
            for (IHeaderInjectInterceptor headerInjectInterceptor : headerInjectInterceptorList) {
                headerInjectInterceptor.headerInject(headers);
            }
        }
    }

}

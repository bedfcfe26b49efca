/*
 * Request header handler that takes its product ID from the request itself. getHeaderStr reads a
 * JSON EnginePackageInfo query parameter, removes it from the URL, parses it into a ProductInfo
 * kept in a field, and then passes the trimmed request to the base class. getProductID answers
 * from that field, and appendOrEditParam adds fixed SDK version entries to the params map.
 */
package com.ralbetec.android.config.library.head;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import com.ralbetec.android.apt_annotation.HeadShot;
import com.ralbetec.android.config.library.bean.param.NestedProductParam;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.header.BaseNestedProductHeader;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

@Keep
@HeadShot
public class ConfigNestedProjuctXXTeaHeader extends BaseNestedProductHeader implements IHeaderInject {

    //发送Query参数，key值
    public static final String QUERY_ENGINE_PACKAGE_INFO = "EnginePackageInfo";

    //请求头唯一标识
    public static final String CONFIG_XXTEA_HEAD_STR = "dynamic-header:com.ralbetec.android.config.library.head.ConfigNestedProjuctXXTeaHeader";
    /**
     * This field is shared across every request this instance handles, and it keeps the last
     * parsed value until another request carries the parameter.
     */
    private NestedProductParam.ProductInfo info =null;


    @Override
    public Request getHeaderStr(Request request) throws IOException {
        HttpUrl newUrl = request.url();
        String engineParam = newUrl.queryParameter(QUERY_ENGINE_PACKAGE_INFO);
        // A request without the parameter, or with it empty, leaves both the URL and info
        // unchanged.
        if (!TextUtils.isEmpty(engineParam)) {
            //移除 ParamKey
            HttpUrl.Builder builder =newUrl.newBuilder();
            builder.removeAllQueryParameters(QUERY_ENGINE_PACKAGE_INFO);
             request = request.newBuilder().url(builder.build()).build();
             info = GsonUtils.fromJson(engineParam,NestedProductParam.ProductInfo.class);
            Log.e("kqh",engineParam);
        }
        return super.getHeaderStr(request);
    }
    @Override
    public void appendOrEditParam(Map<String, String> params) {
        if (params != null) {
            params.put("SdkVerID", String.valueOf(3100));
            params.put("SdkVer", "3.1.0.0");
        }
    }

    public void headerInject(Map<String, String> map) {
    }


    @Override
    public String getProductID() {
        // Returns an empty string until a request carrying the parameter has been seen.
        if(info ==null){
            return "";
        }
        return info.getProductID();
    }
}

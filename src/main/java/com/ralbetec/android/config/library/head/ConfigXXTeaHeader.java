/*
 * Header handler whose product ID, XXTea key and secret key all come from ProjectHelper on each
 * call, not from the request. appendOrEditParam adds a fixed SDK version pair to the params map
 * and skips a null map.
 */
package com.ralbetec.android.config.library.head;

import androidx.annotation.Keep;

import com.ralbetec.android.apt_annotation.HeadShot;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;

@Keep
@HeadShot
public class ConfigXXTeaHeader extends BaseHeader implements IHeaderInject {

    //请求头唯一标识
    public static final String CONFIG_XXTEA_HEAD_STR = "dynamic-header:com.ralbetec.android.config.library.head.ConfigXXTeaHeader";

    @Override
    public void appendOrEditParam(Map<String, String> params) {
        if (params != null) {
            params.put("SdkVerID", String.valueOf(3100));
            params.put("SdkVer", "3.1.0.0");
        }
    }

    public void headerInject(Map<String, String> map) {
    }

    /**
     * String.valueOf turns the business product ID from ProjectHelper into text.
     */
    @Override
    public String getProductID() {
        return String.valueOf(ProjectHelper.getBusinessProductId());
    }

    @Override
    public String getXXteaKey() {
        return ProjectHelper.getXxteaKey();
    }

    @Override
    public String getSecretKey() {
        return ProjectHelper.getSecretKey();
    }



}

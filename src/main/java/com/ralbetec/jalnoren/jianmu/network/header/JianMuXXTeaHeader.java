/*
 * Header definition that takes its encryption type, XXTEA key, secret key and product id from
 * ProjectHelper and HeaderEncryptTypes, and adds or edits no headers or parameters.
 */
package com.ralbetec.jalnoren.jianmu.network.header;

import androidx.annotation.Keep;

import com.ralbetec.android.apt_annotation.HeadShot;
import com.ralbetec.jalnoren.network.HeaderEncryptTypes;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;

/**
 * 使用 XXTea 加密的请求 Header
 */
@Keep
@HeadShot
public class JianMuXXTeaHeader extends BaseHeader implements IHeaderInject {

    public static final String FRAMEWORK_XXTEA_HEAD_STR =
            "dynamic-header:com.ralbetec.jalnoren.jianmu.network.header.JianMuXXTeaHeader";

    @Override
    public EncryptTypeEnum getEncryptType() {
        return HeaderEncryptTypes.getEncryptType(this);
    }

    @Override
    public String getXXteaKey() {
        return ProjectHelper.getXxteaKey();
    }

    /**
     * Leaves the header map as is, just as appendOrEditParam leaves the parameters.
     */
    public void headerInject(Map<String, String> oldHeaderMap) {
    }

    @Override
    public void appendOrEditParam(Map<String, String> paramMap) {
    }

    @Override
    public String getSecretKey() {
        return ProjectHelper.getSecretKey();
    }

    @Override
    public String getProductID() {
        return String.valueOf(ProjectHelper.getBusinessProductId());
    }


}

/*
 * Header provider for pack requests that takes its product ID, secret key and XXTEA key from
 * ProjectHelper, converting the numeric product ID to a string.
 */
package com.ralbetec.jalnoren.packmanager.net;

import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;

public class PackHeader extends BaseHeader{

    public static final String CLASS_NAME = "com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader";

    @Override
    public String getProductID() {
        return String.valueOf(ProjectHelper.getBusinessProductId());
    }

    @Override
    public String getSecretKey() {
        return ProjectHelper.getSecretKey();
    }

    @Override
    public String getXXteaKey() {
        return ProjectHelper.getXxteaKey();
    }

    /**
     * Leaves the request parameters unchanged.
     */
    @Override
    public void appendOrEditParam(Map<String, String> params) {

    }


}

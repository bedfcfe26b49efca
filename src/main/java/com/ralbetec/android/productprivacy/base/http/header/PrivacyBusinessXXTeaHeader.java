/*
 * Header provider for the privacy business requests: it leaves the header map unchanged and
 * supplies the product ID, secret key and XXTEA key, each read from ProjectHelper on every call.
 */
package com.ralbetec.android.productprivacy.base.http.header;

import androidx.annotation.Keep;

import com.ralbetec.android.apt_annotation.HeadShot;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;

@Keep
@HeadShot
public class PrivacyBusinessXXTeaHeader extends BaseHeader implements IHeaderInject {
    public static final String XXTEA_HEAD_STR =
            "dynamic-header:com.ralbetec.android.productprivacy.base.http.header.PrivacyBusinessXXTeaHeader";

    @Override
    public void headerInject(Map<String, String> headers) {
    }

    @Override
    public void appendOrEditParam(Map<String, String> headers) {
    }

    @Override
    public String getProductID() {
        // The business product ID is converted to text with String.valueOf.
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
}

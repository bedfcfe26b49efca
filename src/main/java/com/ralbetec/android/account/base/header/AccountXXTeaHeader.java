/*
 * Supplies the values a network layer needs for its requests. getProductID, getSecretKey and
 * getXXteaKey each delegate to ProjectHelper. appendOrEditParam adds two SDK version parameters
 * only when the account center enables them. headerInject writes the product id, the logged-in
 * user's account and membership fields and the session id into the header map it is given.
 */
package com.ralbetec.android.account.base.header;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralbetec.android.account.base.BBAccountCenter;
import com.ralbetec.android.account.base.bean.UserBean;
import com.ralbetec.android.apt_annotation.HeadShot;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.IHeaderInject;
import com.ralbetec.jalnoren.network.header.BaseHeader;
import com.ralbetec.jalnoren.network.util.Header;
import com.ralbetec.jalnoren.network.util.ProjectHelper;

import java.util.Map;

/**
 * @文件描述：账号中心加密头的注入类
 */

@Keep
@HeadShot
public class AccountXXTeaHeader extends BaseHeader implements IHeaderInject {

    @Override
    public void appendOrEditParam(Map<String, String> map) {
        // Both the flag and a non-null map are required; otherwise the map is left untouched.
        if (BBAccountCenter.getInstance().isSdkVerHeaderEnabled() && map != null) {
            map.put("SdkVerID", "200001");
            map.put("SdkVer", "2.0.0.1");
        }
    }


    @Override
    public String getProductID() {
        // The business product id is turned into text with String.valueOf before it is returned.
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

    public void headerInject(Map<String, String> header) {
        // A null map makes this a no-op, and no header is written.
        if (header == null) {
            return;
        }
        header.put("ProductID", getProductID());
        // The user JSON is parsed again on every call. If it is empty, or Gson yields null, all
        // user fields are skipped, and only ProductID and SessionID are written.
        String _userInfo = BBAccountCenter.getUserInfoJson();
        if (!TextUtils.isEmpty(_userInfo)) {
            UserBean userBean = GsonUtils.fromJson(_userInfo, UserBean.class);
            if (userBean != null) {
                long accountId = userBean.getAccountID();
                long loginStamp = userBean.getLoginStamp();
                // A negative id or stamp is sent as an empty string, and anything else as its
                // decimal text, so -1 gives "" while 0 gives "0".
                header.put("AccountID", accountId > -1 ? String.valueOf(accountId) : "");
                header.put("AccountIDSignature", userBean.getAccountIDSignature());
                header.put("LoginStamp", loginStamp > -1 ? String.valueOf(loginStamp) : "");
                header.put("LoginSignature", userBean.getLoginSignature());
                // A null login code becomes "" so that the map never receives null for this key.
                header.put("LoginCode", userBean.getLoginCode() != null ? userBean.getLoginCode() : "");
                header.put("VipEndTime", String.valueOf(userBean.getVipEndTime()));
                header.put("VipStartTime", String.valueOf(userBean.getVipStartTime()));
                header.put("VipType", String.valueOf(userBean.getVipType()));
                header.put("VipRightsID", userBean.getVipRightsID());
                header.put("RegisterDate", String.valueOf(userBean.getRegisterDate()));
                header.put("AppRegisterDate", String.valueOf(userBean.getAppRegisterDate()));
            }
        }
        // SessionID is written last and in every case, whether or not a user is logged in.
        header.put("SessionID", Header.getSessionId());
    }
}

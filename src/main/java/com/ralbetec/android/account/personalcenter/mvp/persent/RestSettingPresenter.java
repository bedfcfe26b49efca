/*
 * Presenter implementing IRestSetting typed to RestSettingResult. The protected constructor passes
 * null to the base presenter, so only this package or subclasses can create it.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.personalcenter.bean.RestSettingResult;
import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.IRestSetting;

public class RestSettingPresenter extends BasePersonalCenterPresenter implements IRestSetting<RestSettingResult> {
    protected RestSettingPresenter() {
        super(null);
    }
}

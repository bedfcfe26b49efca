/*
 * Presenter implementing IThirdProcess. Its protected constructor passes null to the base
 * presenter, limiting creation to this package and subclasses.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.IThirdProcess;

public class ThirdProcessPersonalCenterPresenter extends BasePersonalCenterPresenter implements IThirdProcess {

    protected ThirdProcessPersonalCenterPresenter() {
        super(null);
    }
}

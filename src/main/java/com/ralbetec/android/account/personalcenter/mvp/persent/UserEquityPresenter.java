/*
 * Presenter implementing IUserEquity. The protected constructor gives the base presenter null and
 * restricts creation to this package and subclasses.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.IUserEquity;

public class UserEquityPresenter extends BasePersonalCenterPresenter implements IUserEquity {

    protected UserEquityPresenter() {
        super(null);
    }
}

/*
 * Check presenter implementing ICheck on top of BasePersonalCenterPresenter. Its protected
 * constructor passes null to the superclass constructor.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.ICheck;

/**
 * Description:<br/>
 * 检测Presenter层关联View层和model层实现
 *
 */
public class CheckPersonalCenterPresenter extends BasePersonalCenterPresenter implements ICheck {

    protected CheckPersonalCenterPresenter() {
        super(null);
    }
}

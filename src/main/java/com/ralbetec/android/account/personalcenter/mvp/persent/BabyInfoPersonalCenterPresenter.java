/*
 * Baby-information presenter implementing IBabyInfo on top of BasePersonalCenterPresenter. Its
 * protected constructor passes null to the superclass.
 */
package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;
import com.ralbetec.android.account.personalcenter.mvp.interfaces.IBabyInfo;

/**
 * Description:<br/>
 * 宝宝Presenter层关联View层和model层实现
 *
 */
public class BabyInfoPersonalCenterPresenter extends BasePersonalCenterPresenter implements IBabyInfo {

    protected BabyInfoPersonalCenterPresenter() {
        super(null);
    }
}

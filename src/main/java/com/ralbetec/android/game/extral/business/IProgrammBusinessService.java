/*
 * Adds host purchase page support, ad visibility control and mini program info to the base
 * business contract, for use by ProgrammBusinessService.
 */
package com.ralbetec.android.game.extral.business;

import androidx.annotation.RestrictTo;

import com.ralbetec.android.game.adapter.business.IBaseBusinessService;
import com.ralbetec.android.game.bean.SimpleGameBean;

public interface IProgrammBusinessService extends IBaseBusinessService {

    /**
     * 是否支持宿主充值页面
     */
    boolean isSupportHostPurchasePage();

    /**
     * 设置广告是否可见
     */
    void setAdVisibility(boolean visibility);

    //-----------------------------小游戏相关sdk接口--------------------------------------//
    @RestrictTo(RestrictTo.Scope.LIBRARY)
    SimpleGameBean getMiniAppInfo();
}

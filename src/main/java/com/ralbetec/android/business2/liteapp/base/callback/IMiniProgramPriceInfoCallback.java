package com.ralbetec.android.business2.liteapp.base.callback;

import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean;

import java.util.List;

/**
 * Told the price information of mini-programs, as lite-app beans, or why it could not be had.
 */
public interface IMiniProgramPriceInfoCallback {

    void serviceGamePriceInfo(List<LiteAppBean> liteAppBeans);

    void onError(String errorMessage);
}

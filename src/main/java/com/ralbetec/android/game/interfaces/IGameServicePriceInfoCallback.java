/*
 * Two outcomes: a list of MiniProgramPriceInfoBean on success, or an error message.
 */
package com.ralbetec.android.game.interfaces;

import com.ralbetec.android.game.bean.MiniProgramPriceInfoBean;
import java.util.List;

/**
 * 小程序价格信息请求结果。
 */
public interface IGameServicePriceInfoCallback {

    void serviceGamePriceInfo(List<MiniProgramPriceInfoBean> programPriceList);

    void onError(String errorMessage);
}

/*
 * Adapts a game-service price query to the lite-app price callback. Each returned price bean is
 * converted through OwnLiteApp.convertPriceInfo, and beans that convert to null are dropped. The
 * rest are appended to list, then the whole list is handed on. All three fields must be set before
 * the service calls back, since none is checked for null.
 */
package com.ralbetec.android.business2.liteapp.own;

import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean;
import com.ralbetec.android.business2.liteapp.base.callback.IMiniProgramPriceInfoCallback;
import com.ralbetec.android.game.bean.MiniProgramPriceInfoBean;
import com.ralbetec.android.game.interfaces.IGameServicePriceInfoCallback;
import com.ralbetec.android.util.CollectionUtils;

import java.util.List;

class OwnLiteApp$2 implements IGameServicePriceInfoCallback {

    /**
     * Results are appended, not replaced, so reusing one instance for a second query hands on
     * entries from both queries.
     */
    List list;
    IMiniProgramPriceInfoCallback priceInfoCallback;

    OwnLiteApp app;

    @Override
    public void serviceGamePriceInfo(List<MiniProgramPriceInfoBean> programPriceList) {
        if (CollectionUtils.isNotEmpty(programPriceList)) {
            for (MiniProgramPriceInfoBean miniProgramPriceInfoBean : programPriceList) {
                LiteAppBean liteAppBean = OwnLiteApp.convertPriceInfo(app, miniProgramPriceInfoBean);
                if (liteAppBean != null) {
                    list.add(liteAppBean);
                }
            }
        }
        // Also reached for a null or empty price list, in which case the caller receives list
        // unchanged.
        priceInfoCallback.serviceGamePriceInfo(list);
    }

    @Override
    public void onError(String errorMessage) {
        priceInfoCallback.onError(errorMessage);
    }
}

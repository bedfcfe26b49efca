/*
 * Gates a placement-91 native ad request before passing it to SubpackageProvider. When the device
 * has no network connection or the base helper's isCanLoad check fails, the caller's callback gets
 * onLoadFail with code "-1" and no request is made.
 */
package com.ralbetec.android.ad.ui.library.subpackage;

import android.app.Activity;

import com.ralbetec.android.ad.ui.library.base.BaseADHelper;
import com.ralbetec.android.ad.ui.library.interfaces.IAdEasyLoadStatus;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ad.strategy.api.BNative;

public class SubpackageHelper extends BaseADHelper<BNative, SubpackageProvider> {

    @Override
    protected void initProvider() {
        provider = new SubpackageProvider();
    }

    /**
     * The network check runs before isCanLoad, so an offline device always gets the no-network
     * reason even when loading would also be refused. A null adLoadStatus makes either failure
     * silent.
     */
    public void requestAD(Activity activity, int widthPx, int heightPx, IAdEasyLoadStatus adLoadStatus) {
        if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
            if (adLoadStatus != null) {
                adLoadStatus.onLoadFail(91, "-1", "没有网络，无需加载广告", "", "");
            }
        } else if (isCanLoad()) {
            showLog("method :requestAD");
            provider.requestAD(activity, widthPx, heightPx, adLoadStatus);
        } else if (adLoadStatus != null) {
            adLoadStatus.onLoadFail(91, "-1", "不满足条件，无需加载广告", "", "");
        }
    }
}

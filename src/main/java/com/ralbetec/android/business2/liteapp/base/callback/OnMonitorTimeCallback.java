/*
 * Hooks into each phase of a lite app's anti-addiction play-time monitor: start, tick, stop,
 * expiry and reset. Every call except reset also carries a result string and a parent-check
 * listener. An instance is registered through IAntiAddiction.setMonitorTimeCallback.
 */
package com.ralbetec.android.business2.liteapp.base.callback;

import com.ralbetec.android.antiaddiction.IAntiAddictionParentCheckListener;
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean;

public interface OnMonitorTimeCallback {
    void onTimeStart(LiteAppBean liteAppBean,String result,IAntiAddictionParentCheckListener listener);

    void onTimeTick(LiteAppBean liteAppBean,String result,IAntiAddictionParentCheckListener listener);

    void onTimeStop(LiteAppBean liteAppBean,String result,IAntiAddictionParentCheckListener listener);

    void onTimeReset(LiteAppBean liteAppBean);

    void onTimeExpired(LiteAppBean liteAppBean,String result,IAntiAddictionParentCheckListener listener);
}

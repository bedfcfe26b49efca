/*
 * The int type selects the kind of notice, and the host replies asynchronously through
 * notifyEventListener.
 */
package com.ralbetec.android.game.interfaces;

import android.app.Activity;
import com.ralbetec.android.game.bean.SimpleGameBean;

/**
 * 小程序运行异常等通知交给宿主处理（游戏信息，页面，通知类型，回复）。
 */
public interface INotifyHandleListener {

    void result(SimpleGameBean gameBean, Activity activity, int type, INotifyEventListener notifyEventListener);
}

/*
 * Asynchronous gate: the host gets the game, the current activity and a listener, and answers
 * later through that listener instead of a return value.
 */
package com.ralbetec.android.game.interfaces;

import android.app.Activity;
import com.ralbetec.android.game.bean.SimpleGameBean;

/**
 * 离线下载前交给宿主处理（网络、权限确认），宿主经 IDownloadPermissionListener 回复。
 */
public interface IDownloadHandleListener {

    void result(SimpleGameBean gameBean, Activity activity, IDownloadPermissionListener downloadPermissionListener);
}

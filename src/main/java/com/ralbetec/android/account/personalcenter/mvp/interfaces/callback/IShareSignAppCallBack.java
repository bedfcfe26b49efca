/*
 * Delivers a ShareSignAppInfo through its one method and, not extending ICallBack, declares
 * nothing else.
 */
package com.ralbetec.android.account.personalcenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.bean.ShareSignAppInfo;

/**
 * 分享设备回调
 */
public interface IShareSignAppCallBack {
    void onShareSignAppInfo(ShareSignAppInfo shareSignAppInfo);
}

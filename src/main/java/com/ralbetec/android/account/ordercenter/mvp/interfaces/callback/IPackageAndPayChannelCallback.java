/*
 * Callback contract extending ICallBack whose single hook delivers packages and payment channels
 * together in one VipPackageAndPayChannelListBean rather than as separate lists.
 */
package com.ralbetec.android.account.ordercenter.mvp.interfaces.callback;

import com.ralbetec.android.account.base.interfaces.callback.ICallBack;
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean;

public interface IPackageAndPayChannelCallback extends ICallBack {

    void onPackageAndPayChannels(VipPackageAndPayChannelListBean data);

}

/*
 * Receives the VIP package list bean, which also carries pay channels, and inherits onError and
 * handleError.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean;

public interface OnVipPackageInfoCallback extends OnBaseCallback {
    void onVipPackageLoaded(VipPackageAndPayChannelListBean vipPackageListBean);
}

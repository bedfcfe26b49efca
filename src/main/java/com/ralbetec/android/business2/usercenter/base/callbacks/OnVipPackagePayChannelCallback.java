/*
 * Deprecated callback that receives packages and channels in one bean; its @see points to
 * OnVipPackagePayChannelListCallback, which delivers a typed channel list.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean;

/**
 * @see OnVipPackagePayChannelListCallback
 */
@Deprecated
public interface OnVipPackagePayChannelCallback extends OnBaseCallback {
    void onPayChannelLoaded(VipPackageAndPayChannelListBean packageAndPayChannelList);
}

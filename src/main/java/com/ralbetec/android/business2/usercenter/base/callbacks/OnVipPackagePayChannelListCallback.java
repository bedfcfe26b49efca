package com.ralbetec.android.business2.usercenter.base.callbacks;

import com.ralbetec.android.business2.usercenter.base.beans.PayChannelInfo;

import java.util.List;

public interface OnVipPackagePayChannelListCallback extends OnBaseCallback {
    /**
     * The channels the server offers; errors arrive through onError.
     */
    void onPayChannelListLoaded(List<PayChannelInfo> payChannelBeanList);
}

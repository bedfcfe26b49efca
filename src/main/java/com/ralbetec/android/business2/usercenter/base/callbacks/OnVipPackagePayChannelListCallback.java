package com.ralbetec.android.business2.usercenter.base.callbacks;

import java.util.List;

public interface OnVipPackagePayChannelListCallback extends OnBaseCallback {
    /**
     * Raw List, so the element type is not checked; errors arrive through onError.
     */
    void onPayChannelListLoaded(List payChannelBeanList);
}

/*
 * VIP service contract with boolean state queries and order and pay-channel requests. The requests
 * take a LifecycleOwner and report through callbacks built on OnBaseCallback.
 */
package com.ralbetec.android.business2.usercenter.base.interfaces;

import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.business2.usercenter.base.callbacks.OnVipCreateOrderCallback;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnVipOrderStatusCallback;
import com.ralbetec.android.business2.usercenter.base.callbacks.OnVipPackagePayChannelListCallback;

public interface IVip extends IService {
    @Override
    default String getServiceName() {
        return SERVICE_NAME_VIP;
    }

    boolean isVipActive();

    /**
     * Results arrive as a typed PayChannelInfo list through OnVipPackagePayChannelListCallback.
     */
    void queryPayChannels(LifecycleOwner owner, OnVipPackagePayChannelListCallback callback);

    boolean isSvip();

    boolean isSubscribed();

    /**
     * Takes the order number and a body string along with the owner; the result includes an
     * integer isTimeout value.
     */
    void queryOrderStatus(LifecycleOwner owner, String orderNo, String body, OnVipOrderStatusCallback onVipOrderStatusCallback);

    boolean isVipExpired();

    /**
     * Creating an order needs both the goods id and the goods type id as longs.
     */
    void createOrder(LifecycleOwner owner, long goodsId, long goodsTypeId, OnVipCreateOrderCallback onVipCreateOrderCallback);

    boolean isVipAvailable();

}

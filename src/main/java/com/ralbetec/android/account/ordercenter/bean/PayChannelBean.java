/*
 * Read-only holder of the channel list; with no setter, only reflection fills it, so callers
 * should allow for null.
 */
package com.ralbetec.android.account.ordercenter.bean;

import com.ralbetec.android.business2.usercenter.base.beans.PayChannelInfo;

import java.util.List;

/**
 * The pay channel list answer of PayClient/GetPayChannelList.
 */
public class PayChannelBean {

    private List<PayChannelInfo> payChannelList;

    public List<PayChannelInfo> getPayChannelList() {
        return payChannelList;
    }
}

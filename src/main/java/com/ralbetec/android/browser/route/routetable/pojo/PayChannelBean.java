package com.ralbetec.android.browser.route.routetable.pojo;

/**
 * Pay channels as a page passes them to buyVip, and as getPaySdk gives them back.
 */
public class PayChannelBean {

    public static class PayChannelItem {
        public long channelID;
        public String channelCode;
        public String channelName;
    }
}

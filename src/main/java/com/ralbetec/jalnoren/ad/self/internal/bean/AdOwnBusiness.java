package com.ralbetec.jalnoren.ad.self.internal.bean;

/**
 * adConfig of a Business house ad: the in-app page it opens.
 */
public class AdOwnBusiness {
    public String deeplink;
}

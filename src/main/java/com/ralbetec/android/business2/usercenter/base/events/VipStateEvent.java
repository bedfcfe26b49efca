/*
 * Event carrying a VIP flag and an int type tagged with TypeVipStateChanged.
 */
package com.ralbetec.android.business2.usercenter.base.events;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VipStateEvent {
    public boolean vip;
    @TypeVipStateChanged
    public int type;

    /**
     * Source-retained annotation that is absent from class files and declares no set of allowed
     * values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface TypeVipStateChanged {
    }

    /**
     * Built this way, type keeps Java's default of 0.
     */
    public VipStateEvent(boolean vip) {
        this.vip = vip;
    }

    public VipStateEvent(boolean vip, @TypeVipStateChanged int type) {
        this.vip = vip;
        this.type = type;
    }
}

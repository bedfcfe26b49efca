package com.ralbetec.jalnoren.ad.core.bean;

/**
 * Process-wide settings of the ad core that the app sets: whether the user is an adult (the ad
 * SDKs treat everyone else as a child: child-directed, under the age of consent), and whether ads
 * may not open quick apps (hap:// links).
 */
public class GlobalParam {
    public static volatile boolean isAdult;
    /** On unless the app turns it off: no configuration in the tree names this switch. */
    public static volatile boolean isAdHapBlock = true;
}

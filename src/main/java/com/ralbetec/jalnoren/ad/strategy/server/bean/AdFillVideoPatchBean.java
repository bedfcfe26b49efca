package com.ralbetec.jalnoren.ad.strategy.server.bean;

/**
 * The VideoPatch settings of a placement's configValue (times in seconds, flags 1/0).
 */
public class AdFillVideoPatchBean {
    public int picShowTime;
    public int picIsSkip;
    public int videoShowTime;
    public int videoIsSkip;
    public int isSound;
    public int skipButtonTime;
    public int isFullViewClick;
}

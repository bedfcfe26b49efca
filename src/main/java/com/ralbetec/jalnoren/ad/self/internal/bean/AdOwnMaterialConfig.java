package com.ralbetec.jalnoren.ad.self.internal.bean;

import com.ralbetec.jalnoren.ad.core.internal.util.WeightHelper;

/**
 * One material (picture, video or audio) of a house ad, from the ad's material config JSON:
 * its value (lower is better for the "best" choice) and weight for the weighted choice.
 */
public class AdOwnMaterialConfig implements WeightHelper.IWeight {
    public int materialID;
    public String materialUrl;
    public int materialValue;
    public int materialDuration;
    public int weight;
    public String name;
    /** Overrides of the ad's own settings for this material; empty keeps the ad's. */
    public String invokeTypeCode;
    public String adConfig;
    public String btnPic;
    public String audioLink;
    public int audioDuration;
    /** Seconds between materials; 0 or less means 3. */
    public int interval;
    public String coverPic;
    public String backgroundPic;
    public int width;
    public int height;

    @Override
    public int getWeight() {
        return weight;
    }
}

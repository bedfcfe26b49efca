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

    @Override
    public int getWeight() {
        return weight;
    }
}

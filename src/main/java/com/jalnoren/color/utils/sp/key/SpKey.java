/*
 * Declares each main-file setting as a constant holding an SpKeyBean with its value class, key
 * string and default. The interface getters pass through to that bean, while the file name is
 * fixed for the whole enum.
 */
package com.jalnoren.color.utils.sp.key;

import com.jalnoren.color.utils.sp.ISpKey;
import com.jalnoren.color.utils.sp.SpKeyBean;

/**
 * App-wide settings, in the "KidsSP_Main" file. Keys read with a suffix (e.g.
 * CommonRewardUnlockItem + item id) store one value per suffix.
 */
public enum SpKey implements ISpKey {
    /**
     * Each default must be boxed to the declared class, e.g. 0L for Long; a bare 0 would box to
     * Integer.
     */
    AppStartCount(Integer.class, "AppStartCount", 0),
    AppLastStartTime(Long.class, "AppLastStartTime", 0L),
    AreaDomainData(String.class, "AreaDomainData", ""),
    CommonRewardUnlockItem(Long.class, "CommonRewardUnlockItem", 0L),
    DefaultPageStatus(Boolean.class, "DefaultPageStatus", true),
    InAppUnlock(Boolean.class, "InAppUnlock", false),
    LastPushTitle(String.class, "LastPushTitle", ""),
    LastPushContent(String.class, "LastPushContent", ""),
    NeedLimitMemoryUsage(Integer.class, "NeedLimitMemoryUsage", 0),
    NetworkCacheEnable(Boolean.class, "NetworkCacheEnable", false),
    NetworkCacheSign(String.class, "NetworkCacheSign", ""),
    OpenDiyModelTimes(Integer.class, "OpenDiyModelTimes", 0),
    OpenDiyStickerTimes(Integer.class, "OpenDiyStickerTimes", 0),
    PhoneLevel(Integer.class, "PhoneLevel", 0),
    RatePopupShown(Boolean.class, "RatePopupShown", false),
    SamplingSwitch(Boolean.class, "SamplingSwitch", true),
    StagingDebug(Boolean.class, "StagingDebug", false),
    SyncBundle(String.class, "SyncBundle", ""),
    TestDebug(Boolean.class, "TestDebug", false),
    closeDrawAnim(Boolean.class, "closeDrawAnim", false);

    private final SpKeyBean<?> spKeyBean;

    SpKey(Class type, String key, Object defaultValue) {
        // getFileName can be called here in the constructor because it returns a constant and
        // reads no field of the half-built enum.
        this.spKeyBean = new SpKeyBean(type, getFileName(), key, defaultValue);
    }

    @Override
    public Object getDefaultValue() {
        return spKeyBean.getDefaultValue();
    }

    @Override
    public String getFileName() {
        return "KidsSP_Main";
    }

    @Override
    public String getKey() {
        return spKeyBean.getKey();
    }
}

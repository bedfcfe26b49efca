package com.ralbetec.jalnoren.ad.strategy.bean;

import com.ralbetec.jalnoren.ad.core.AdParam;
import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.internal.helper.BaseHelper;
import com.ralbetec.jalnoren.ad.core.internal.util.log.LogUtil;

import java.util.List;

/**
 * One loaded ad kept for showing: the helper that holds it, its parameters, its native beans, when
 * it was stored and for how long it may be shown (cacheTime, ms; 0 or less: no expiry), and the
 * second-highest price among the cached sources when it was chosen.
 */
public class AdCacheBean {
    private AdParam.Base param;
    private BaseHelper baseHelper;
    private long updateTime;
    private long cacheTime;
    private List<AdNativeBean> adObjectList;
    private float secondPrice;

    public AdParam.Base getParam() {
        return param;
    }

    public void setParam(AdParam.Base param) {
        this.param = param;
    }

    public BaseHelper getBaseHelper() {
        return baseHelper;
    }

    public void setBaseHelper(BaseHelper baseHelper) {
        this.baseHelper = baseHelper;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public List<AdNativeBean> getAdObjectList() {
        return adObjectList;
    }

    public void setAdObjectList(List<AdNativeBean> adObjectList) {
        this.adObjectList = adObjectList;
    }

    public float getSecondPrice() {
        return secondPrice;
    }

    public void setSecondPrice(float secondPrice) {
        this.secondPrice = secondPrice;
    }

    /**
     * Still showable: a helper holds it and its cache time has not run out.
     */
    /**
     * Still showable, and (checkHelper) its helper still holds a loaded ad.
     */
    public boolean isLoaded(String placementId, boolean checkHelper) {
        return isLoaded(placementId) && (!checkHelper || baseHelper.isLoaded());
    }

    public boolean isLoaded(String placementId) {
        if (baseHelper == null) {
            return false;
        }
        boolean inTime = cacheTime <= 0 || System.currentTimeMillis() - updateTime < cacheTime;
        if (!inTime) {
            LogUtil.iP(placementId, "Cache", () -> "cache expired: " + this);
        }
        return inTime;
    }

    @Override
    public String toString() {
        return "AdCacheBean{adUnit=" + (baseHelper == null ? null : baseHelper.getAdUnit()) + ", updateTime=" + updateTime
                + ", cacheTime=" + cacheTime + ", secondPrice=" + secondPrice + "}";
    }
}

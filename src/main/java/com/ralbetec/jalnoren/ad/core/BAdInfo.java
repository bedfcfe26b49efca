package com.ralbetec.jalnoren.ad.core;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeBean;
import com.ralbetec.jalnoren.ad.core.bean.AdPlacement;

import java.util.ArrayList;
import java.util.List;

/**
 * What an ad callback reports: the unit that served the ad, the native beans it delivered at load
 * and, for show/click/close, the bean the event is about.
 */
public class BAdInfo {
    private AdPlacement.AdUnit adUnit;
    private List<AdNativeBean> adNativeList;
    private AdNativeBean adNativeBean;
    /**
     * The ad was loaded ahead of its show (a preload).
     */
    private boolean preLoad;

    public BAdInfo(AdPlacement.AdUnit adUnit) {
        this(adUnit, new ArrayList<>());
    }

    public BAdInfo(AdPlacement.AdUnit adUnit, List<AdNativeBean> adNativeList) {
        this.adUnit = adUnit;
        this.adNativeList = adNativeList;
    }

    /**
     * The ad was closed by the app's own call (not by the ad or the user in it).
     */
    private boolean manualClose;

    public boolean isManualClose() {
        return manualClose;
    }

    public void setManualClose(boolean manualClose) {
        this.manualClose = manualClose;
    }

    public boolean isPreLoad() {
        return preLoad;
    }

    public void setPreLoad(boolean preLoad) {
        this.preLoad = preLoad;
    }

    public AdPlacement.AdUnit getAdUnit() {
        return adUnit;
    }

    public List<AdNativeBean> getAdNativeList() {
        return adNativeList;
    }

    public void setAdNativeList(List<AdNativeBean> adNativeList) {
        this.adNativeList = adNativeList;
    }

    /**
     * The beans delivered at load, never null.
     */
    public List<AdNativeBean> getAdNativeBeanListForLoad() {
        return adNativeList == null ? new ArrayList<>() : adNativeList;
    }

    /**
     * The bean of the event; without one, the first bean delivered at load.
     */
    public AdNativeBean getAdNativeBean() {
        if (adNativeBean == null && adNativeList != null && !adNativeList.isEmpty()) {
            return adNativeList.get(0);
        }
        return adNativeBean;
    }

    public void setAdNativeBean(AdNativeBean adNativeBean) {
        this.adNativeBean = adNativeBean;
    }
}

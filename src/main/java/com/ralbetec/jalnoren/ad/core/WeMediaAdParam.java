/*
 * A holder that is only written to: each setter stores its argument unchanged, with no range or
 * null checks. A field that is never set stays 0, false or null.
 */
package com.ralbetec.jalnoren.ad.core;

import java.util.List;

/**
 * Extra request settings for the self-media (WEMEDIA) source of a placement, set on
 * AdParam.Base#setWeMediaAdParam by the ad UI library.
 */
public class WeMediaAdParam {
    private int placeId;
    private String pageCodeStr;
    private int imageType;
    private List<Integer> imageTypeList;
    private int processNumber;
    private boolean advancePlace;
    private int audioMode;

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public void setPageCodeStr(String pageCodeStr) {
        this.pageCodeStr = pageCodeStr;
    }

    public void setImageType(int imageType) {
        this.imageType = imageType;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so changes the caller makes to that list
     * later are also seen here.
     */
    public void setImageTypeList(List<Integer> imageTypeList) {
        this.imageTypeList = imageTypeList;
    }

    public void setProcessNumber(int processNumber) {
        this.processNumber = processNumber;
    }

    public void setAdvancePlace(boolean advancePlace) {
        this.advancePlace = advancePlace;
    }

    public void setAudioMode(int audioMode) {
        this.audioMode = audioMode;
    }
}

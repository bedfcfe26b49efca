/*
 * Carries a place id and an integer type as a mutable pair of values, each 0 until set.
 */
package com.ralbetec.android.ad.ui.library.bean;

public class ParentCheckEvent {
    private int placeId;

    private int type;

    public int getPlaceId() {
        return placeId;
    }

    public int getType() {
        return type;
    }

    public void setPlaceId(int placeId) {
        this.placeId = placeId;
    }

    public void setType(int type) {
        this.type = type;
    }
}

/*
 * Shows or hides a VIP entrance for a placement; showing also takes a type.
 */
package com.ralbetec.android.ad.ui.library.interfaces;

public interface IVipShowEntrance {

    void showVipEntrance(int type,int placeType);

    void hideVipEntrance(int placeType);
}

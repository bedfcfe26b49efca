/*
 * Two states for a banner ad: added or removed.
 */
package com.ralbetec.android.gameprotocol.param;

public enum BannerAdStateEvent {
    ADD_AD,
    REMOVE_AD;
}

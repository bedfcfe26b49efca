package com.ralbetec.android.base.module;

/**
 * The privacy module (registered as "privacy").
 */
public interface IPrivacy {

    /**
     * True while the privacy agreement still has to be shown.
     */
    boolean isNeedShowPrivacy();
}

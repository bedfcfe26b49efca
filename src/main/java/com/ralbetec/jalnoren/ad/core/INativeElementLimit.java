package com.ralbetec.jalnoren.ad.core;

import android.util.Pair;

import com.ralbetec.jalnoren.ad.core.bean.AdNativeContentBean;

import java.util.List;

/**
 * Lets the caller reject native ads whose elements do not fit its layout.
 */
public interface INativeElementLimit {
    /**
     * @param list the element types the native ad carries
     * @return false to drop the ad
     */
    boolean isAvailable(List<Integer> list);

    /**
     * @return null for no custom check; otherwise whether the content is usable and why not
     */
    Pair<Boolean, String> isAvailableCustom(AdNativeContentBean contentBean);
}

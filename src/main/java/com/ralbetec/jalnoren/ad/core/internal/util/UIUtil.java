package com.ralbetec.jalnoren.ad.core.internal.util;

import android.app.Activity;

import com.ralbetec.android.util.ActivityUtils;

/**
 * UI helpers of the ad core.
 */
public class UIUtil {

    /**
     * @return the activity in front (the top of the app's started activities), null when none
     */
    public static Activity getCurrentActivity() {
        return ActivityUtils.getTopActivity();
    }
}

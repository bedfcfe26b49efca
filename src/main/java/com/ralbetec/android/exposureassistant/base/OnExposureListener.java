/*
 * Callback that receives the positions judged exposed by each check.
 */
package com.ralbetec.android.exposureassistant.base;

import java.util.List;

public interface OnExposureListener {
    void onExposure2(List<Integer> visiblePosList);
}

/*
 * Singleton whose holder builds an SpUtil for the "product_privacy" store; the class declares no
 * public members.
 */
package com.ralbetec.android.productprivacy.base.ods;

import com.ralbetec.android.base.util.SpUtil;

public class SpManager {
    private SpUtil spUtil;

    private static class Holder {
        private static SpManager instance = new SpManager();
    }

    private SpManager() {
        spUtil = SpUtil.getInstance("product_privacy");
    }

}

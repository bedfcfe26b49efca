package com.ralbetec.android.productprivacy.base.ods;

import com.ralbetec.android.util.SPUtil;

/**
 * Opens the "product_privacy" preferences once, through the holder's single instance.
 */
public class SpManager {
    private SPUtil spUtil;

    private static class Holder {
        private static SpManager instance = new SpManager();
    }

    private SpManager() {
        spUtil = SPUtil.getInstance("product_privacy");
    }

}

/*
 * Singleton created through a nested holder class; the private constructor keeps the SpUtil
 * obtained for the name "BbLiteApp".
 */
package com.ralbetec.android.business2.liteapp.base.helper;

import com.ralbetec.android.base.util.SpUtil;

public class SpHelper  {
    private SpUtil spUtil;

    private static class Holder {
        private static SpHelper instance = new SpHelper();
    }

    private SpHelper() {
        spUtil = SpUtil.getNamed("BbLiteApp");
    }
}

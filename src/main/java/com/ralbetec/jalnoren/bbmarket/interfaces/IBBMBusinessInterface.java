package com.ralbetec.jalnoren.bbmarket.interfaces;

import android.app.Activity;

/**
 * What the market SDK asks of the app: the activity on top, and whether Google Play opens as a
 * half sheet over it.
 */
public interface IBBMBusinessInterface {

    Activity getCurAct();

    boolean isOpenHalfSheetGoogleMarket();
}

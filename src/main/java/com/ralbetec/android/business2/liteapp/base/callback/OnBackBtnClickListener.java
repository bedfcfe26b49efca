/*
 * Handles the game frame's back button, given the game activity and the game bean wrapper as JSON.
 */
package com.ralbetec.android.business2.liteapp.base.callback;

import android.app.Activity;

public interface OnBackBtnClickListener {
    void onBackClick(Activity gameActivity, String gameBeanWrapperJSON);

}

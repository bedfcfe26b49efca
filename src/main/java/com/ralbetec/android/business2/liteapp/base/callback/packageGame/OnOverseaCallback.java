/*
 * Tells the game frame whether overseas use is allowed and whether to show the overseas tip, which
 * by default it does.
 */
package com.ralbetec.android.business2.liteapp.base.callback.packageGame;

public interface OnOverseaCallback {
    default boolean shouldShowOverseaTip(){
        return true;
    }

    boolean isOverseaAllowed();
}

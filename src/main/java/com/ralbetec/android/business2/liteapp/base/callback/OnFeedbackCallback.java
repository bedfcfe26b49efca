/*
 * Receives submitted feedback, with the game bean and the extra data both as JSON strings.
 */
package com.ralbetec.android.business2.liteapp.base.callback;

public interface OnFeedbackCallback {
    void onFeedbackSubmit(String gameBeanJSON, String extraJSON);
}

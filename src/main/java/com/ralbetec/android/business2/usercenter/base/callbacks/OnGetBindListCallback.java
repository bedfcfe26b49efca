/*
 * Receives the bind info list as a raw List, plus base error handling.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import java.util.List;

public interface OnGetBindListCallback extends OnBaseCallback {
    void onBindListLoaded(List bindInfoPanes);
}

/*
 * Callback for loading baby info, with separate hooks for a loaded list, success with no data, and
 * failure.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import java.util.List;

public interface OnBabyInfoCallback extends OnBaseCallback {
    /**
     * The list is a raw List, so the compiler does not check its element type.
     */
    void onBabyInfoLoaded(List babyInfoPanes);
    // 当成功后并且没有宝贝信息的回调
    void onSuccess();
    // 拉取失败后的回调
    void onFail();
}

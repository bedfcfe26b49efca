/*
 * Callbacks for a permission dialog: passing on a task chain's result, and asking whether a click
 * should be intercepted.
 */
package com.ralbetec.android.productprivacy.ui.v1.interfaces;

import com.ralbetec.android.business2.taskchains.ITaskChain;

public interface OnPermissionDlgClickListener {
    void onTaskChainResult(ITaskChain iTaskChain);

    /**
     * 是否拦截点击。
     *
     * @return true : 拦截 false : 不拦截
     */
    boolean isInterceptedClick();
}

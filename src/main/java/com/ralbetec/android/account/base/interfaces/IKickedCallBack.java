/*
 * Single-method callback for being forced offline; a lambda can implement it.
 */
package com.ralbetec.android.account.base.interfaces;

public interface IKickedCallBack {
    /**
     * 被踢下线的回调方法
     */
    void onKicked();
}

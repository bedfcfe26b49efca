package com.ralbetec.jalnoren.base.interfaces;

/**
 * 功能描述：隐私协议回调接口
 */

public interface IAgreementCallback {
    /**
     * 是否已同意隐私协议
     */
    boolean isAgreed();
}

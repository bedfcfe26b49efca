package com.ralbetec.jalnoren.network;

import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;

import java.io.IOException;

import okhttp3.Request;

/**
 * Dynamic Parameters
 *
 */
public interface IDynamicParam {
    /**
     * Set the header into the request
     *
     * @param request the current request
     * @return the request carrying the header
     */
    Request getHeaderStr(Request request) throws IOException;

    /**
     * to get XXTEA's key
     *
     * @return key for XXTEA encrypt
     */
    String getXXteaKey();

    /**
     * 获取需要加密的类型，默认使用全局配置的加密方式
     *
     */
    default EncryptTypeEnum getEncryptType() {
        // By default each dynamic parameter uses the global encryption type. Override this only
        // when a request needs a different one.
        return BBNetwork.getDefault().getEncryptType();
    }
}

/*
 * Keeps an encryption type per header class, keyed by the class name. getEncryptType falls back to
 * BBNetwork's default type when a header's class has no entry.
 */
package com.ralbetec.jalnoren.network;

import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 按请求头类记录加密方式，未登记的类使用全局配置的加密方式
 */
public class HeaderEncryptTypes {
    private static final Map<String, EncryptTypeEnum> TYPES = new ConcurrentHashMap<>();

    public static void setEncryptType(Class<? extends IDynamicParam> headerClass, EncryptTypeEnum type) {
        // Passing null removes the entry instead of storing it, since ConcurrentHashMap rejects
        // null values.
        if (type == null) {
            TYPES.remove(headerClass.getName());
        } else {
            TYPES.put(headerClass.getName(), type);
        }
    }

    public static EncryptTypeEnum getEncryptType(IDynamicParam header) {
        // Looked up by the runtime class, so a subclass of a registered header class needs its own
        // entry.
        EncryptTypeEnum type = TYPES.get(header.getClass().getName());
        return type != null ? type : BBNetwork.getDefault().getEncryptType();
    }
}

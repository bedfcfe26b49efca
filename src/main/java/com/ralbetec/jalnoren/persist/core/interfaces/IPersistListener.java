package com.ralbetec.jalnoren.persist.core.interfaces;

/**
 * Callbacks for single-key writes and removals; onChanged receives the value boxed as an Object.
 */
public interface IPersistListener {
    /**
     * 移除了指定的SP字段
     * @param spName SP文件
     * @param key 字段名
     */
    void onRemoved(String spName, String key);

    /**
     * 设置了SP的值
     * @param spName SP文件
     * @param key 字段名
     * @param value 值，支持String/long/int/float/boolean
     */
    void onChanged(String spName, String key, Object value);
}

/*
 * Contract for a network sampler that is handed a URL and its header map, and reports itself
 * enabled unless an implementation overrides isEnabled.
 */
package com.ralbetec.jalnoren.network.sampling;

import java.util.Map;

/**
 * 描述：网络采样接口
 */
public interface ISampling {
    void sample(String url, Map headerMap);

    /**
     * 是否启用采样
     */
    default boolean isEnabled() {
        return true;
    }
}

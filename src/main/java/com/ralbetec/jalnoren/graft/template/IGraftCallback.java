/*
 * Callbacks a product uses to reach its host: report events and errors, fetch the header, and
 * forward protocol URLs with or without a header.
 */
package com.ralbetec.jalnoren.graft.template;

import java.util.Map;

public interface IGraftCallback {


    /**
     * 插件事件调用
     */
    void notifyEvent(String event);

    /**
     * 插件出错
     */
    void notifyError(String error);

    /**
     * 获取header
     */
    Map getHeader();

    boolean dispatchProtocolWithHeader(String url, Map header);

    /**
     * 转发协议
     */
    String dispatchProtocol(String url);
}

package com.jalnoren.color.utils.scheme.handler;

/**
 * 路由处理接口
 */
public interface IKidsRouteHandler {


    /**
     * 是否可处理
     *
     * @param path 路由 url
     * @return boolean
     */
    boolean canHandle(String path);

    /**
     * 路由处理
     *
     * @param path 路由 url
     * @return boolean
     */
    boolean handle(String path);
}

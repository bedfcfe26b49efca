package com.jalnoren.color.net.cache;

/**
 * 请求缓存key标记接口
 */
public interface IReqCacheKey {
}

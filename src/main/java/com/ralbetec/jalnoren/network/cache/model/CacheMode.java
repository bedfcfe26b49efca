package com.ralbetec.jalnoren.network.cache.model;

/**
 * 缓存策略
 */
public enum CacheMode {
    /** 按HTTP协议缓存（OkHttp Cache） */
    DEFAULT,
    /** 不使用缓存 */
    NO_CACHE,
    /** 先请求网络，失败后读缓存 */
    FIRSTREMOTE,
    /** 只请求网络，结果写入缓存 */
    ONLYREMOTE,
    /** 先请求网络，失败或结果无效时读缓存 */
    FIRSTREMOTEWITHCACHECHECK,
    /** 先读缓存，没有缓存再请求网络 */
    FIRSTCACHE,
    /** 只读缓存 */
    ONLYCACHE,
    /** 先读缓存再请求网络，两次都回调 */
    CACHEANDREMOTE,
    /** 先读缓存再请求网络，网络数据与缓存相同时不再回调 */
    CACHEANDREMOTEDISTINCT,
    /** 服务端签名校验的缓存：请求失败时使用本地缓存 */
    SPECIALCACHE
}

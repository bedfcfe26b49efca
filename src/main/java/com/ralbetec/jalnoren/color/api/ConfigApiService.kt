package com.ralbetec.jalnoren.color.api

/**
 * 配置数据接口（目前无方法）
 */
interface ConfigApiService

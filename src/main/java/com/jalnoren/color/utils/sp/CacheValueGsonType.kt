package com.jalnoren.color.utils.sp

import com.google.gson.reflect.TypeToken

/**
 * @Desc 缓存值类型
 */
class CacheValueGsonType : TypeToken<Any?>() {

}

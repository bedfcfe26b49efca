/*
 * Runs cache reads, writes and removals on the IO dispatcher. Any Exception is caught and logged,
 * so it never reaches the caller. The Class overload of loadCache just forwards to the Type
 * overload.
 */
package com.ralbetec.jalnoren.color.repository

import com.jalnoren.color.net.cache.KidsNetCacheUtil
import com.jalnoren.color.utils.log.KidsLogUtil
import java.lang.reflect.Type
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class NetCacheSource {

    /**
     * 获取缓存
     * @param cacheKey String
     * @param type Type (or the Class of T)
     * @return Result<T>
     */
    suspend fun <T> loadCache(cacheKey: String, type: Class<T>): Result<T> = loadCache<T>(cacheKey, type as Type)

    /**
     * A null from getCache and a caught exception both end in the same failure Result, so a caller
     * cannot tell a cache miss from an error.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun <T> loadCache(cacheKey: String, type: Type): Result<T> = withContext(Dispatchers.IO) {
        try {
            // The early return happens only on a non-null hit; a null falls through to the failure
            // at the end.
            KidsNetCacheUtil.getInstance().getCache(cacheKey, type)?.let {
               return@withContext Result.success(it as T)
            }
        } catch (exception: Exception) {
            KidsLogUtil.printException(exception)
        }
        return@withContext Result.failure(RuntimeException("getCacheSource error"))
    }

    /**
     * 存储缓存
     * @param cacheKey String 缓存的键值
     * @param data Any 缓存内容
     * @return Boolean 始终返回 false
     */
    suspend fun saveCache(cacheKey: String, data: Any): Boolean = withContext(Dispatchers.IO) {
        try {
            KidsNetCacheUtil.getInstance().saveCache(cacheKey, data)
        } catch (exception: Exception) {
            KidsLogUtil.printException(exception)
        }
        return@withContext false
    }

    /**
     * Like saveCache, this returns false whether or not the removal worked; a failure is only
     * logged.
     */
    suspend fun clearCache(cacheKey: String): Boolean = withContext(Dispatchers.IO) {
        try {
            KidsNetCacheUtil.getInstance().removeCache(cacheKey)
        } catch (exception: Exception) {
            KidsLogUtil.printException(exception)
        }
        return@withContext false
    }
}

/*
 * Stores video cache records through DatabaseManager and checks them against the files on disk.
 * Reads pass each record through checkValid, which deletes any record that is marked copied, has a
 * missing or empty file, or has a non-positive recorded length, and then passes it to the optional
 * callback. Database and file work runs on Dispatchers.IO. Most methods log and swallow
 * exceptions, while justGetAll and updateByCopy let them reach the caller.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.model

import android.content.ContentValues
import com.ralbetec.android.base.util.L
import com.ralbetec.android.db.DatabaseManager
import com.ralbetec.android.util.FileUtils
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoCacheBean
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoCacheModel {
    companion object {
        private const val TAG = "VideoCacheModel"
    }

    /**
     * 添加本地视频缓存数据
     */
    suspend fun add(bean: VideoCacheBean) {
        withContext(Dispatchers.IO) {
            try {
                bean.save()
            } catch (e: Exception) {
                L.d(TAG, "add failed, error message = ${e.message}")
            }
        }
    }

    /**
     * 删除本地视频缓存数据。bean可以从getByVideoAndLanguage()，getAll()获取
     */
    suspend fun delete(bean: VideoCacheBean) {
        withContext(Dispatchers.IO) {
            try {
               // The file is deleted before the row, so if the file deletion throws, the row is
               // kept.
               FileUtils.delete(bean.filePath)
                bean.delete()
            } catch (e: Exception) {
                L.d(TAG, "delete failed, error message = ${e.message}")
            }
        }
    }

    /**
     * 根据videoId与language查询本地视频缓存数据
     */
    suspend fun getByVideoAndLanguage(videoId: Int, language: String, onErrorBlock: (suspend (VideoCacheBean) -> Unit)?): VideoCacheBean? =
        withContext(Dispatchers.IO) {
            try {
                // When several rows match, findLast picks only the last one; the others stay
                // untouched.
                val bean = DatabaseManager.where(
                    "videoId = ? and language = ?",
                    videoId.toString(),
                    language
                ).findLast(VideoCacheBean::class.java)
                // A row that fails validation is removed here, so this call can both delete data
                // and return null.
                return@withContext checkValid(bean, onErrorBlock)
            } catch (e: Exception) {
                L.d(TAG, "get failed, error message = ${e.message}")
            }
            return@withContext null
        }

    /**
     * 查询所有本地视频缓存数据(根据时间先后降序)
     * predicate为自定义的过滤逻辑
     * onErrorBlock是处理异常视频时的回调
     */
    suspend fun getAll(predicate: ((VideoCacheBean) -> Boolean)? = null, onErrorBlock: (suspend (VideoCacheBean) -> Unit)?): List<VideoCacheBean> {
        val list: MutableList<VideoCacheBean>? = withContext(Dispatchers.IO) {
            try {
                DatabaseManager.order("date desc").find(VideoCacheBean::class.java)
            } catch (e: Exception) {
                // A query failure is treated the same as an empty table.
                null
            }
        }
        if (list.isNullOrEmpty()) return emptyList()
        val iterator = list.iterator()
        while (iterator.hasNext()) {
            val new = checkValid(iterator.next(), onErrorBlock)
            // Drops invalid rows, copied rows and rows the predicate rejects, while keeping the
            // newest-first order from the query.
            if (new == null || new.isCopied || predicate?.invoke(new) == false) {
                iterator.remove()
            }
        }
        return list
    }

    /**
     * 查询所有本地视频缓存数据(纯字段，无校验)
     */
    suspend fun justGetAll():List<VideoCacheBean>{
        return withContext(Dispatchers.IO){
            // Returns raw rows with no file checks, so invalid entries are not purged here.
            DatabaseManager.getInstance().findAll(VideoCacheBean::class.java) ?: emptyList()
        }
    }

    /**
     * 将对应videoId与language的缓存数据标记为已复制
     */
    suspend fun updateByCopy(bean: VideoCacheBean) {
        withContext(Dispatchers.IO) {
            val values = ContentValues()
            values.put("isCopied", true)
            // Updates every row that matches both videoId and language, not only the given bean's
            // row. Later reads through checkValid will delete those rows.
            DatabaseManager.getInstance().getIDatabaseForClass(VideoCacheBean::class.java).updateAll(
                VideoCacheBean::class.java, values, "videoId = ? and language = ?", bean.videoId.toString(), bean.language
            )
        }
    }

    /**
     * 校验
     * onErrorBlock是处理异常视频时的回调
     */
    private suspend fun checkValid(bean: VideoCacheBean?, onErrorBlock: (suspend (VideoCacheBean) -> Unit)?): VideoCacheBean? {
        if (bean == null) return null
        val file = File(bean.filePath)
        // For example, a row whose file exists with 2048 bytes but whose stored fileLength is 0
        // still counts as invalid.
        if (bean.isCopied || !file.exists() || file.length() <= 0 || bean.fileLength <= 0) {
            //异常视频自动删除
            delete(bean)
            // The callback runs after deletion, so it receives a bean whose row and file are
            // already gone.
            onErrorBlock?.invoke(bean)
            return null
        }
        return bean
    }
}

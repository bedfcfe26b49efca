/*
 * Keeps per-album video cache records in step with single cached videos, running each database
 * call on the IO dispatcher. updateVideoCount reads the album row through getAlbum, then changes
 * its video count and total byte length for one video being added or removed. Both values are
 * clamped at zero, and a count of zero deletes the album row instead of updating it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.model

import android.content.ContentValues
import com.ralbetec.android.db.DatabaseManager
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoCacheAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoCacheBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoAlbumCacheModel {

    suspend fun addAlbum(bean: VideoCacheAlbumBean): Boolean {
        return withContext(Dispatchers.IO) { bean.save() }
    }

    /**
     * Returns the last matching row, or null when none matches or the query throws.
     */
    suspend fun getAlbum(albumId: Int): VideoCacheAlbumBean? {
        return withContext(Dispatchers.IO) {
            try {
                DatabaseManager
                    .where("albumId = ?", albumId.toString())
                    .findLast(VideoCacheAlbumBean::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    /**
     * Does nothing when no album row exists for the video's albumId.
     */
    suspend fun updateVideoCount(videoCache: VideoCacheBean, isAdd: Boolean = true) {
        val bean = getAlbum(videoCache.albumId)
        if (bean != null) {
            val values = ContentValues()
            var videoCount = if (isAdd) bean.videoCount + 1 else
                if (bean.videoCount - 1 < 0) 0 else bean.videoCount - 1
            // Example: removing a 700-byte video from a 500-byte album gives 0, not -200.
            var albumFileLength = if (isAdd) bean.albumFileLength + videoCache.fileLength
            else if (bean.albumFileLength - videoCache.fileLength < 0) 0L else bean.albumFileLength - videoCache.fileLength
            if (videoCount == 0) {
                bean.delete()
            } else {
                values.put("videoCount", videoCount)
                values.put("albumFileLength", albumFileLength)
                values.put("updateTime", System.currentTimeMillis())
                // Updates by albumId rather than through bean, so every row with that id gets the
                // new values.
                DatabaseManager.getInstance().getIDatabaseForClass(VideoCacheAlbumBean::class.java)
                    .updateAll(
                        VideoCacheAlbumBean::class.java, values,
                        "albumId = ?",
                        videoCache.albumId.toString()
                    )
            }
        }
    }
}

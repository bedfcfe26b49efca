/*
 * Keeps one download policy record per video and app language in the local database, running every
 * query on the IO dispatcher. Records are matched by videoId, passed as text, together with
 * appLanguage. addPolicy replaces matching rows, getPolicy reads the last match, and deletePolicy
 * removes that one row.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.local.model

import com.ralbetec.android.db.DatabaseManager
import com.ralbetec.jalnoren.recommend.overseas.base.local.bean.VideoDownloadPolicyBean
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDownloadUrlBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoDownloadModel {
    /**
     * 添加下载策略
     * - 如果当前视频在数据中已经存在，那么先删除，然后接着添加新的
     * @param videoId 视频id
     * @param downloadUrlBean 下载链接
     */
    suspend fun addPolicy(
        retryCount:Int,
        videoId: Int,
        appLanguage: String,
        defaultLang:String,
        initPlayLang:String,
        downloadUrlBean: VideoDownloadUrlBean) {
        // Deleting before saving means that, as long as rows are written only here, each videoId
        // and appLanguage pair has at most one stored policy.
        withContext(Dispatchers.IO) {
            //删除所有相同的
            DatabaseManager.getInstance()
                .deleteAll(
                    VideoDownloadPolicyBean::class.java,
                    "videoId = ? and appLanguage = ?", videoId.toString(), appLanguage)
            //重新添加
            val bean = VideoDownloadPolicyBean.fromDownloadUrl(retryCount,videoId, appLanguage,defaultLang,initPlayLang,downloadUrlBean)
            bean.save()
        }
    }

    /**
     * 删除下载策略
     * @param videoId 视频id
     */
    suspend fun deletePolicy(videoId: Int,appLanguage: String) {
        withContext(Dispatchers.IO){
            // Only the row returned by getPolicy is deleted, so any older duplicates of the same
            // pair would remain.
            val bean = getPolicy(videoId,appLanguage)
            bean?.delete()
        }
    }

    /**
     * 获取策略
     * @param videoId 视频id
     */
    suspend fun getPolicy(videoId: Int,appLanguage: String):VideoDownloadPolicyBean? {
        return withContext(Dispatchers.IO){
            // findLast yields null when nothing matches, which is why the return type is nullable.
            DatabaseManager
                .where("videoId = ? and appLanguage = ?", videoId.toString(), appLanguage)
                .findLast(VideoDownloadPolicyBean::class.java)
        }
    }

}

/*
 * Converts a network album detail response into an album bean for display, together with the beans
 * for its audio tracks. fromResponse turns null strings into empty ones and the integer completion
 * flag into a boolean. It builds the episode-count text from one of two string resources, using
 * the context from BBModuleManager. It then passes the same cleaned album fields and count text
 * into every AudioDetailBean, so each track carries its album's data.
 */
package com.ralbetec.jalnoren.recommend.overseas.listen.audio.bean

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.network.response.AudioAlbumDetailRes

/**
 *
 * 专辑详情信息
 */
data class AudioAlbumDetailBean(
    val id:Int,//专辑id
    val name:String,//专辑名称
    val subTitle:String,//专辑名称二级标题
    val cover:String,//封面图
    val serialInfo:String,//音频数量，如更新至15集、共15集
    val audioCount:Int,//音频数
    val isComplete:Boolean,//true-已完成，false-未完成
    val albumDes:String,//专辑描述
    val sortType:Int,//音频列表排序规则，1-正序，2-倒序
    val categoryId:Int,//分类id
    val albumMark:String,//专辑角标 图片 url
    val markTag:String,//多语言通用String :  SVIP
    val clientTag :String,//终端定制文本 重要角标 NEW
    val price :Double,//原始价格
    val list: List<AudioDetailBean> //	List<AudioDetailBean>    专辑下包含的音频列表
) {
    companion object {
        fun fromResponse(res: AudioAlbumDetailRes):AudioAlbumDetailBean{
            // The album counts as complete only when the response value is exactly 1; any other
            // value, such as 0 or 2, counts as not complete.
            val isComplete = res.isComplete==1
            val albumName = res.albumName.orEmpty()
            val albumSubTitle = res.subTitle.orEmpty()
            val albumCover = res.coverUrl.orEmpty()
            val albumDes = res.albumDes.orEmpty()
            // isComplete chooses the string resource, and audioCount fills its format argument.
            // For example, isComplete=false with audioCount 15 formats audio_count_uncomplete with
            // 15. BBModuleManager must already be able to return a context when this runs.
            val serialInfo = if (isComplete){
                BBModuleManager.getContext()
                    .getString(
                        R.string.audio_count_complete,
                        res.audioCount
                    )
            }else{
                BBModuleManager.getContext()
                    .getString(
                        R.string.audio_count_uncomplete,
                        res.audioCount
                    )
            }
            // sortType, categoryId and price are copied from the response unchanged; only the
            // strings and the completion flag are converted.
            return AudioAlbumDetailBean(
                id = res.albumId,
                name = albumName,
                subTitle = albumSubTitle,
                cover = albumCover,
                serialInfo = serialInfo,
                audioCount = res.audioCount,
                isComplete = isComplete,
                albumDes = albumDes,
                sortType = res.sortType,
                categoryId = res.categoryId,
                albumMark = res.albumMark.orEmpty(),
                markTag = res.markTag.orEmpty(),
                clientTag = res.clientTag.orEmpty(),
                price = res.price,
                list = res.list?.map{
                    // Each track gets the cleaned album strings and serialInfo rather than the raw
                    // response values, so the tracks match the album bean. downloadState starts as
                    // null. A null track list in the response gives an empty list.
                    AudioDetailBean.fromResponse(it,
                        albumId = res.albumId,
                        albumName = albumName,
                        albumSubTitle = albumSubTitle,
                        albumCover = albumCover,
                        albumDes = albumDes,
                        albumPrice = res.price,
                        albumAudioCount = res.audioCount,
                        albumSerialInfo = serialInfo,
                        categoryId = res.categoryId,
                        downloadState = null)
                }?:emptyList()
            )

        }
    }
}

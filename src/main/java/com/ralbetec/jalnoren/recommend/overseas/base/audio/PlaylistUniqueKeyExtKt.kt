/*
 * Builds PlaylistUniqueKey values that identify remote, paged playlists for the player.
 * buildAlbumDetailKey delegates to buildRemoteQueueKey with a fixed album detail api path and a
 * single album_id parameter.
 */
@file:JvmName("PlaylistUniqueKeyExtKt")

package com.ralbetec.jalnoren.recommend.overseas.base.audio

import com.ralbetec.android.audioplayer.manager.PlayerManager
import com.ralbetec.android.audioplayer.pojo.PlaylistUniqueKey
import java.util.TreeMap

/**
 * @description 详情页列表Key
 */
fun PlayerManager.buildAlbumDetailKey(albumId: Int, curPage: Int = 1, totalPage: Int = 1, pageSize: Int = 200): PlaylistUniqueKey {
    // With the defaults the key describes one page of up to 200 items; album 7 gives params
    // {album_id=7}.
    return buildRemoteQueueKey(
        api = "Oversea/Audio/GetAlbumDetail", paramsMap = TreeMap(mapOf("album_id" to albumId.toString())), curPage = curPage, totalPage = totalPage, pageSize = pageSize
    )
}

/**
 * 构建远程接口请求的 Key
 */
fun PlayerManager.buildRemoteQueueKey(api: String, paramsMap: TreeMap<String, String>, curPage: Int, totalPage: Int, pageSize: Int): PlaylistUniqueKey {
    val playlistUniqueKey = PlaylistUniqueKey()
    playlistUniqueKey.type = "TypeRemoteQueue" //列表缓存类型标识
    playlistUniqueKey.path = api    //你的列表标识，只要是String即可，不用拘泥于Uri
    playlistUniqueKey.params = paramsMap //为了区分不同参数列表，可以加入你的列表特定参数
    playlistUniqueKey.curPage = curPage //你的分页数据参数,用于中间数据分页逻辑,若是无需分页就传1
    playlistUniqueKey.totalPage = totalPage //你的分页数据参数, 若是无需分页就传1
    playlistUniqueKey.pageSize = pageSize

    return playlistUniqueKey
}

/*
 * Backs the personality screen's three tabs: it builds each tab's fragment and tab config, and for
 * the tab named by pageName it loads games and videos into one mixed list published through state.
 * Each load cancels the previous job, emits Loading, then fetches games and (only when
 * GlobalConfig.isSupported()) videos and offline albums. Failed results are treated as empty.
 * trimLists caps both sections together before a header bean and its items are added for each
 * non-empty section. The state ends as Error, Empty or Success.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.personality

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PersonalityHeaderBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.repository.CollectionRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.HistoryPackageGameRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.HistoryVideoRepo
import com.ralbetec.jalnoren.recommend.overseas.base.repository.OfflinePackageGameRepo
import com.ralbetec.jalnoren.recommend.overseas.base.utils.LayoutUtils
import com.ralbetec.jalnoren.recommend.overseas.base.video.download.VideoDownloadManager
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.ui.main.bean.PersonalityTabConfig
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.min

internal class PersonalityViewModel : ViewModel() {

    /**
     * Only this ViewModel writes here; observers get the read-only state below. Each load moves it
     * through Loading to exactly one of Error, Empty or Success.
     */
    private val stateData = MutableLiveData<State<Any?>>()
    val state: LiveData<State<Any?>> = stateData

    /**
     * Lazy, so a repo is built on first use only; when isPremium is false, historyVideoRepo is
     * never created.
     */
    private val historyVideoRepo by lazy {
        HistoryVideoRepo()
    }
    private val historyPackageGameRepo by lazy {
        HistoryPackageGameRepo()
    }
    private val collectionRepo by lazy {
        CollectionRepo()
    }
    private val offlinePackageGameRepo by lazy {
        OfflinePackageGameRepo()
    }

    /**
     * Holds the in-flight load so a later loadData call can cancel it before its result overwrites
     * the newer one.
     */
    private var loadJob: Job? = null

    /**
     * A getter, so the support flag is read again on each load rather than cached.
     */
    private val isPremium
        get() = GlobalConfig.isSupported()

    /**
     * Must be set before loadData is called, or the lateinit access throws; its value also decides
     * which tab's data is loaded.
     */
    lateinit var pageName: String

    /**
     * A pageName that matches none of the three strings falls through silently and leaves state
     * unchanged.
     */
    fun loadData() {
        when(pageName) {
            "个性页-历史记录tab栏" -> loadHistoryData()
            "个性页-我的收藏tab栏" -> loadCollectionData()
            "个性页-离线模式tab栏" -> loadOfflineData()
        }

    }

    private fun loadHistoryData() {
        // Cancelling first means only the latest request can publish; a cancelled job stops at its
        // next suspension point.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // viewModelScope launches on the main dispatcher, so setting value directly here and
            // below is done on the main thread.
            stateData.value = State.Loading
            val gameAreaConfig = AreaConfig(
                moduleCode = "personality_history_game",
                secondPageModuleCode = "personality_history_game",
                areaId = "personality_history_game"
            )
            val gameResult = historyPackageGameRepo.queryAll(gameAreaConfig)
            val videoAreaConfig = AreaConfig(
                moduleCode = "personality_history_video",
                secondPageModuleCode = "personality_history_video",
                areaId = "personality_history_video"
            )
            // When unsupported, videos are a successful empty list. Error then can never be
            // emitted, and a failed game query ends as Empty instead.
            val videoResult = if (isPremium) {
                historyVideoRepo.getAllByAppLanguage(videoAreaConfig)
            } else {
                Result.success(emptyList())
            }

            // 两者都失败时，以游戏的异常作为错误
            if (videoResult.isFailure && gameResult.isFailure) {
                val error = gameResult.exceptionOrNull()
                stateData.value = State.Error(error?.message, error)
                return@launch
            }
            // If only one side failed, getOrNull gives null for it and it is treated as an empty
            // section, so the other side still shows.
            val gameData = gameResult.getOrNull()
            val videoData = videoResult.getOrNull()

            // Reached also when one side failed and the other returned nothing.
            if (gameData.isNullOrEmpty() && videoData.isNullOrEmpty()) {
                stateData.value = State.Empty
                return@launch
            }
            val list = mutableListOf<Any>()

            // 先做瘦身，设置game和video如何占比
            val (game, video) = trimLists(gameData, videoData)
            // trimLists caps the two sections together. For example, 5 games and 10 videos become
            // 5 games and 4 videos.
            if (game.isNullOrEmpty().not()) {
                list.add(
                    PersonalityHeaderBean(
                        gameAreaConfig,
                        R.string.main_resource_type_game, R.drawable.icon_type_game
                    )
                )
                // The non-null assertion holds because the check above excluded null.
                list.addAll(game!!)
            }
            if (video.isNullOrEmpty().not()) {
                list.add(
                    PersonalityHeaderBean(
                        videoAreaConfig,
                        R.string.main_resource_type_video, R.drawable.icon_type_video
                    )
                )
                list.addAll(video!!)
            }
            // The list is flat: a header bean, then that section's items, with games before
            // videos.
            stateData.value = State.Success(list)
        }
    }

    /**
     * Same flow as loadHistoryData, but games and videos both come from collectionRepo, with
     * collect area codes.
     */
    private fun loadCollectionData() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            stateData.value = State.Loading
            val gameAreaConfig = AreaConfig(
                moduleCode = "personality_collect_game",
                secondPageModuleCode = "personality_collect_game",
                areaId = "personality_collect_game"
            )
            val gameResult = collectionRepo.getCollectionPackageGameList(gameAreaConfig)
            val videoAreaConfig = AreaConfig(
                moduleCode = "personality_collect_video",
                secondPageModuleCode = "personality_collect_video",
                areaId = "personality_collect_video"
            )
            val videoResult = if (isPremium) {
                collectionRepo.getCollectionVideoList(videoAreaConfig)
            } else {
                Result.success(emptyList())
            }

            // 两者都失败时，以游戏的异常作为错误
            if (videoResult.isFailure && gameResult.isFailure) {
                val error = gameResult.exceptionOrNull()
                stateData.value = State.Error(error?.message, error)
                return@launch
            }
            val gameData = gameResult.getOrNull()
            val videoData = videoResult.getOrNull()

            if (gameData.isNullOrEmpty() && videoData.isNullOrEmpty()) {
                stateData.value = State.Empty
                return@launch
            }
            val list = mutableListOf<Any>()

            // 先做瘦身，设置game和video如何占比
            val (game, video) = trimLists(gameData, videoData)
            if (game.isNullOrEmpty().not()) {
                list.add(
                    PersonalityHeaderBean(
                        gameAreaConfig,
                        R.string.main_resource_type_game, R.drawable.icon_type_game
                    )
                )
                list.addAll(game!!)
            }
            if (video.isNullOrEmpty().not()) {
                list.add(
                    PersonalityHeaderBean(
                        videoAreaConfig,
                        R.string.main_resource_type_video, R.drawable.icon_type_video
                    )
                )
                list.addAll(video!!)
            }
            stateData.value = State.Success(list)
        }
    }

    /**
     * Same flow again, plus a third section of downloaded albums. trimLists runs in offline mode,
     * which leaves less room for single videos.
     */
    private fun loadOfflineData() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            stateData.value = State.Loading
            val gameAreaConfig = AreaConfig(
                moduleCode = "personality_offline_game",
                secondPageModuleCode = "personality_offline_game",
                areaId = "personality_offline_game"
            )
            val gameResult = offlinePackageGameRepo.getOfflinePackageGameList(gameAreaConfig)
            val videoAreaConfig = AreaConfig(
                moduleCode = "personality_offline_video_single",
                secondPageModuleCode = "personality_offline_video_single",
                areaId = "personality_offline_video_single",
                areaName = pageName
            )
            // Only this area config passes areaName = pageName; the game and album configs leave
            // it out.
            val videoResult = if (isPremium) {
                VideoDownloadManager.getDownloadList("离线模式页-视频tab", videoAreaConfig)
            } else {
                Result.success(emptyList())
            }
            val albumAreaConfig = AreaConfig(
                moduleCode = "personality_offline_video_album",
                secondPageModuleCode = "personality_offline_video_album",
                areaId = "personality_offline_video_album"
            )
            // Album failure is never turned into Error; getOrNull below just yields null and the
            // album section is skipped.
            val albumResult = if (isPremium) {
                VideoDownloadManager.getAlbumDownloadList("离线模式页-视频tab", albumAreaConfig)
            } else {
                Result.success(ArrayList<OfflineVideoAlbumBean>())
            }

            // 游戏和单集都失败时，以游戏的异常作为错误
            if (videoResult.isFailure && gameResult.isFailure) {
                val error = gameResult.exceptionOrNull()
                stateData.value = State.Error(error?.message, error)
                return@launch
            }
            val gameData = gameResult.getOrNull()
            val videoData = videoResult.getOrNull()
            val albumData = albumResult.getOrNull()

            // Only games and single videos decide Empty. If both are empty, any albums are not
            // shown, and the album section is appended only after this check passes.
            if (gameData.isNullOrEmpty() && videoData.isNullOrEmpty()) {
                stateData.value = State.Empty
                return@launch
            }

            val list = mutableListOf<Any>()
            // 先做瘦身，设置game和video如何占比
            val (game, video) = trimLists(gameData, videoData,true)
            if (game.isNullOrEmpty().not()) {
                list.add(
                    PersonalityHeaderBean(
                        gameAreaConfig,
                        R.string.main_resource_type_game, R.drawable.icon_type_game
                    )
                )
                list.addAll(game!!)
            }
            if (video.isNullOrEmpty().not()) {
                list.add(
                    PersonalityHeaderBean(
                        videoAreaConfig,
                        R.string.common_singles, R.drawable.icon_type_video
                    )
                )
                list.addAll(video!!)
            }
            if (albumData.isNullOrEmpty().not()) {
                list.add(
                    PersonalityHeaderBean(
                        albumAreaConfig,
                        R.string.common_albums, R.drawable.icon_type_video_album
                    )
                )
                // Albums bypass trimLists and are capped at two. For example, 5 albums give
                // subList(0, 2) and 1 album gives subList(0, 1).
                val end = min(albumData!!.size, 2)
                val sub = albumData.subList(0, end)
                list.addAll(sub)
            }
            stateData.value = State.Success(list)
        }
    }


    // 对获取到的列表瘦身，逻辑：
    // 二者都不超过满格数量时全取，一方较少时另一方可多取，否则各按满格数量取
    // 离线模式下视频可取的数量相应减少
    private fun <T : Any,U : Any> trimLists(
        game: List<T>?,
        video: List<U>?,
        isOfflineModel: Boolean = false
    ): Pair<List<T>?, List<U>?> {
        // Caps are derived from videoOneIsEnough (v). When only videos exist, the cap is (4-v)*2:
        // 8 online, 6 offline. When only games exist, the cap is 12.
        val maxGame = 6
        // Offline mode subtracts one from each video multiplier, shrinking every video cap used
        // below.
        val videoOneIsEnough = if (isOfflineModel) 1 else 0
        // Returned lists are subList views of the inputs, not copies. If both inputs are null or
        // empty, the result is null to null.
        if (game.isNullOrEmpty() || video.isNullOrEmpty()) {
            // 其中一个为空时，另一个直接取足够数量
            return if (game.isNullOrEmpty()) {
                null to video?.let {
                    it.subList(
                        0 ,
                        min(it.size, (4 - videoOneIsEnough) * 2)
                    )
                }
            } else {// video为空
                game.subList(0, min(game.size, 12)) to null
            }
        }
        // Branches are tried in order. Online: 4 games and 3 videos are kept whole. 2 games and 10
        // videos give 2 and 6. 20 games and 1 video give 9 and 1. 20 games and 10 videos give 6
        // and 4. Offline, the same inputs give 4 and 2, then 2 and 4, then 6 and 1, then 6 and 2.
        return when {
            // 都没超过满格数量
            (game.size <= maxGame) && (video.size <= (2 - videoOneIsEnough) * 2) -> game to video

            // 游戏较少，视频可多取
            (game.size <= 3) -> game to video.subList(
                0,
                min(video.size, (3 - videoOneIsEnough) * 2)
            )
            // 视频较少，游戏可多取
            (video.size <= 2) -> game.subList(0, min(game.size, (3 - videoOneIsEnough) * 3)) to video

            else -> game.subList(
                0,
                min(game.size, maxGame)
            ) to video.subList(
                0, min(video.size, (2 - videoOneIsEnough) * 2)
            )
        }
    }

    /**
     * Returns fragments, tab titles and tab configs as parallel lists in on-screen order: offline,
     * history, favorites, or the reverse in RTL layouts.
     */
    internal fun buildTabs(context: Context): Triple<List<PersonalityNestedItemFragment>, List<String>, List<PersonalityTabConfig>> {
        val list = mutableListOf<PersonalityNestedItemFragment>(
            PersonalityNestedItemFragment.newInstance("个性页-离线模式tab栏"),
            PersonalityNestedItemFragment.newInstance("个性页-历史记录tab栏"),
            PersonalityNestedItemFragment.newInstance("个性页-我的收藏tab栏")
        ).run {
            // Every list below is reversed under the same condition, so the same index still
            // refers to the same tab in all of them.
            if (LayoutUtils.isRtlLayout()) reversed() else this
        }
        var pageNameList = listOf(
            "个性页-离线模式tab栏","个性页-历史记录tab栏","个性页-我的收藏tab栏"
        ).run {
            if (LayoutUtils.isRtlLayout()) reversed() else this
        }
        // The personality_tab_title array must list its titles in the same offline, history,
        // favorites order as the fragments, or titles attach to the wrong tabs after reversal.
        val tabNameList = context.resources.getStringArray(R.array.personality_tab_title).toList().run {
            if (LayoutUtils.isRtlLayout()) reversed() else this
        }
        val iconList = listOf(
            R.drawable.icon_personality_tab_offline,
            R.drawable.icon_personality_tab_history,
            R.drawable.icon_personality_tab_favorite
        ).run {
            if (LayoutUtils.isRtlLayout()) reversed() else this
        }
        // Indexes pageNameList and iconList by title position, so the title array needs no more
        // than three entries or the lookup goes out of bounds.
        val tabConfigs = tabNameList.mapIndexed { index, name ->
            PersonalityTabConfig(
                tabCode = pageNameList[index],
                title = name,
                icon = iconList[index]
            )
        }
        // The title list is returned unchanged alongside the configs that embed the same titles.
        return Triple(list, tabNameList, tabConfigs)
    }
}

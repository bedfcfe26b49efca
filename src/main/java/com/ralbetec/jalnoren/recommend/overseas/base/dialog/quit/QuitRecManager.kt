/*
 * Turns quit-screen config into an exit recommendation flow. Only the first config entry is read.
 * Its items are filtered and typed by route URL into ExitRecommendData, and together with the show
 * time they build an ExitRecommendManager that creates dialogs through createDialog. The class is
 * also the dialog callback: it plays or stops Mp3Player audio, reports events through
 * EventsReporter, routes on play and runs exitAction on exit. When the config is null or empty no
 * manager exists, so showDialog returns false.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.quit

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.ralbetec.android.business2.exitrecommend.ExitRecommendManager
import com.ralbetec.android.business2.exitrecommend.bean.ExitRecommendData
import com.ralbetec.android.business2.exitrecommend.dialog.AbsExitRecommendDialog
import com.ralbetec.android.business2.exitrecommend.ifs.ExitRecommendCallback
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.config.AreaConfig
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.route.RouterParse
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.base.utils.PackageGameUtil
import com.ralbetec.jalnoren.recommend.overseas.config.quitscreen.QuitScreenConfig

/**
 * 文件描述:退屏弹窗公用
 */
class QuitRecManager(
    private val context: Context,
    config: List<QuitScreenConfig>?,
    private val exitAction: () -> Unit,
) :
    ExitRecommendCallback {
    /**
     * Stays null unless initManager ran with a non-empty list.
     */
    private var manager: ExitRecommendManager? = null

    private val dialogStyle = R.style.Dialog_FullScreen

    init {
        if (!config.isNullOrEmpty()) {
            initManager(config)
        }
    }

    fun initManager(configList: List<QuitScreenConfig>) {
        // Only the first entry is used; an empty list would throw here.
        val quitConfig = configList[0]
        // App entries are always allowed, while package entries depend on
        // PackageGameUtil.isSupported().
        val showTimeAndList =
            buildRecommendList(
                quitConfig,
                true,
                PackageGameUtil.isSupported()
            )
        val showTime = showTimeAndList.first
        val innerDataList = showTimeAndList.second
        // The lambdas hand the manager createDialog as the dialog factory and isQuitBlocked as a
        // check, and this object is passed as the callback.
        manager = ExitRecommendManager(
            innerDataList,
            showTime,
            0,
            "",
            { data, callback -> createDialog(data, callback) },
            { isQuitBlocked() },
            this
        )
    }

    /**
     * 根据url包含关系构建推荐列表和展示时长
     * @param config 配置对象
     * @param isShowApp 是否展示APP相关内容
     * @param isShowPackageGame 是否展示套装内容
     * @return Pair<showTime, List<ExitRecommendData>>
     */
    private fun buildRecommendList(
        config: QuitScreenConfig,
        isShowApp: Boolean,
        isShowPackageGame: Boolean
    ): Pair<Int, List<ExitRecommendData>> {
        var showTime = 0
        val list = ArrayList<ExitRecommendData>()
        val dataList = config.dataList
        // An empty or null list returns (0, empty list), ignoring config.showTime.
        if (dataList.isNullOrEmpty()) return showTime to list
        showTime = config.showTime
        dataList.forEach { bean ->
            val routeUrl = bean.routeUrl
            if (routeUrl.isNullOrEmpty()) {
                return@forEach // continue
            }
            val type: Int
            // The checks are case-sensitive substring tests taken in order, so a URL containing
            // both "Package" and "appinfo" becomes type 5. For example, ".../appinfo?id=3" gives
            // type 4, "native_videoalbum" gives type 1, and any other URL is dropped.
            if (routeUrl.contains("Package")) {
                if (!isShowPackageGame) {
                    return@forEach // continue
                }
                type = 5
            } else if (routeUrl.contains("appinfo")) {
                if (!isShowApp) {
                    return@forEach // continue
                }
                type = 4
            } else if (routeUrl.contains("native_videoalbum")) {
                type = 1
            } else {
                return@forEach // continue
            }
            // Null title, picture or audio become "", and the fourth field is always "".
            list.add(
                ExitRecommendData(
                    type,
                    bean.title ?: "",
                    bean.picUrl ?: "",
                    "",
                    routeUrl,
                    bean.audioUrl ?: "",
                )
            )
        }
        return showTime to list
    }

    private fun createDialog(
        data: ExitRecommendData,
        callback: ExitRecommendCallback
    ): AbsExitRecommendDialog? {
        val type: Int = data.type
        // Types 1 through 5 share one layout and placeholder; any other type yields null.
        if (type == 1 || type == 2 || type == 3 || type == 4 || type == 5) {
            return ExitRecommendDialog.newInstance(
                data,
                R.layout.dialog_exit_own_recommend,
                R.drawable.quit_screen_default,
                callback
            )
        }
        return null
    }

    private fun isQuitBlocked(): Boolean {
        // Always false.
        return false
    }

    /**
     * closeByMask picks the mask or close label for the event, and the prompt audio is stopped.
     */
    override fun onCloseClicked(recommendData: ExitRecommendData, closeByMask: Boolean) {
        val title = recommendData.title
        title.let {
            EventsReporter.dialogClick(
                "退屏弹窗",
                "退屏弹窗-" + (if (closeByMask) "遮罩" else "关闭"),
                it
            )
        }
        Mp3Player.stop()
    }

    override fun getThemeStyle(): Int {
        return dialogStyle
    }

    override fun onDialogShown(recommendData: ExitRecommendData) {
        // An empty audio URL is turned into null before being passed to the player.
        val audioUrl = recommendData.audioUrl?.ifEmpty { null }
        Mp3Player.play(context, audioUrl)
    }

    override fun onDialogResumed(recommendData: ExitRecommendData) {
        val title = recommendData.title
        title.let {
            EventsReporter.dialogClick("退屏弹窗", "退屏弹窗-出现", it)
        }
    }

    override fun onExitClicked(recommendData: ExitRecommendData) {
        val title = recommendData.title
        title.let {
            EventsReporter.dialogClick(
                "退屏弹窗",
                "退屏弹窗-点击退出",
                it
            )
        }
        Mp3Player.stop()
        // Exit runs last, after the event is reported and the audio is stopped.
        exitAction.invoke()
    }

    override fun onPlayClicked(
        recommendData: ExitRecommendData,
        clickCover: Boolean
    ) {
        // Audio is stopped before routing, and the route is tagged with the quit_screen area for
        // both fields.
        Mp3Player.stop()
        RouterParse.route(context, recommendData.route, AreaConfig("quit_screen", "quit_screen"))
        val title = recommendData.title
        title.let {
            EventsReporter.dialogClick(
                "退屏弹窗",
                "退屏弹窗-点击跳转",
                it
            )
        }
    }

    override fun onViewDestroyed(recommendData: ExitRecommendData) {
    }

    fun showDialog(fm: FragmentManager): Boolean {
        // Returns false when no manager was built; otherwise it returns the manager's result.
        return manager?.showExitRecommend(fm, "") ?: false
    }
}

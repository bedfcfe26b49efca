/*
 * Decides whether graft and package games may open, shows the parent check dialog, and passes
 * restriction events through page-engine business lists. Each check function shows a tip and
 * returns false when the item is blocked; callers should go on only when it returns true.
 * showParentCheck plays a voice prompt, opens ParentCheckDialog, and stops the prompt before
 * running the callback for cancel or pass. applyForbiddenEvent walks nested business lists
 * recursively and calls onStart on each bean whose exact class fits the event kind.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.helper

import android.content.Context
import android.os.Build
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.bussiness2.liteapp.agg.ext.isSpecialGraftApp
import com.ralbetec.android.bussiness2.liteapp.agg.ext.toGraftType
import com.ralbetec.jalnoren.recommend.overseas.base.R
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialogSingleBtnCallback
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipSingleBtnDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck.ParentCheckInterface
import com.ralbetec.jalnoren.recommend.overseas.base.main.event.ForbiddenEvent
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.AreaScanMoreBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.CollectionVideoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.HistoryVideoBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.NestBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflinePackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.OfflineVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.PackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultPackageGameBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultVideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.SearchResultVideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoAlbumBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.VideoSingleBean
import com.ralbetec.jalnoren.recommend.overseas.base.pageengine.business.basic.BaseBusiness
import com.ralbetec.jalnoren.recommend.overseas.base.tips.Mp3Player
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.utils.HardwareInfoUtil
import com.ralbetec.jalnoren.recommend.overseas.base.video.bean.VideoDetailBean

/**
 * 限制相关的页面工具
 */
class ForbiddenUIHelper {

    companion object {

        /**
         * 检查嫁接应用是否可用
         *
         * @param context context
         * @param packageIdent packageIdent
         * @return true开放，否则false
         */
        fun checkGraftGameAllowed(context: Context, packageIdent: String): Boolean {
            //8.0以下系统禁用嫁接应用
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && packageIdent.isSpecialGraftApp()) {
                // The cast to FragmentActivity throws for any other Context; the catch then shows
                // a toast with the same message instead of the dialog.
                try {
                    TipSingleBtnDialog.newInstance(
                        context.getString(R.string.common_tips_title),
                        context.getString(R.string.common_ok),
                        context.getString(R.string.tip_graft_game_disable),
                        object : TipDialogSingleBtnCallback {
                            override fun onSecondBtnClick() {}
                            override fun onShow() {}
                            override fun dismiss(isClickOutside: Boolean) {}
                        }
                    ).show(
                        ((context) as FragmentActivity).supportFragmentManager,
                        "TipDialog"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastTips.showShort(context.getString(R.string.tip_graft_game_disable))
                }
                // Returns false whether the dialog or the toast was shown, so on these systems
                // these apps never reach the GRAFT_PRINCESS check below.
                return false
            }
            /**
             * 除GRAFT_PRINCESS外的嫁接应用均不可用
             */
            if (packageIdent.isSpecialGraftApp() && packageIdent.toGraftType() != "GRAFT_PRINCESS") {
                // A special graft app only gets here on Android O or later, because older systems
                // already returned. Any graft type other than GRAFT_PRINCESS is refused with a
                // toast.
                ToastTips.showShort(context.getString(R.string.engine_toast_game_outline))
                return false
            }
            // Identifiers that are not special graft apps pass, and so does a GRAFT_PRINCESS app
            // on O or later.
            return true
        }

        /**
         * 检查包游戏
         *
         * @param context context
         * @param packageIdent packageIdent
         * @return true可用，false不可用
         */
        fun checkPackageGameAllowed(context: Context, packageIdent: String): Boolean {
            // Only the exact identifier "safetytips" is blocked, and only on a device reported as
            // low performance; every other identifier passes.
            if (HardwareInfoUtil.isLowPerformanceDevice() && packageIdent == "safetytips") {
                try {
                    // As in the graft check, a Context that is not a FragmentActivity falls back
                    // to a toast through the catch.
                    TipSingleBtnDialog.newInstance(
                        context.getString(R.string.common_tips_title),
                        context.getString(R.string.common_ok),
                        context.getString(R.string.tip_package_game_disable),
                        object : TipDialogSingleBtnCallback {
                            override fun onSecondBtnClick() {}
                            override fun onShow() {}
                            override fun dismiss(isClickOutside: Boolean) {}
                        }
                    ).show(
                        (context as FragmentActivity).supportFragmentManager,
                        "TipDialog"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastTips.showShort(context.getString(R.string.tip_package_game_disable))
                }
                // Returns false after either the dialog or the fallback toast, so the caller must
                // not open the game.
                return false
            }
            return true
        }

        /**
         * 显示隔离带界面
         *
         * @param context context
         * @param titleRes 标题
         * @param source 来源
         * @param callback 通过后的回调
         * @param cancelCall 取消后的回调
         */
        fun showParentCheck(context: Context, @StringRes titleRes: Int, source:String, callback:()->Unit, cancelCall:(()->Unit)? = null) {
            // The prompt starts before the dialog is built; both handlers below stop it before
            // calling the caller's code.
            Mp3Player.play(context, R.raw.tip_parent_check_please_use_function)
            ParentCheckDialog(context,titleRes,object :ParentCheckInterface{
                override fun cancel() {
                    // The super call keeps the interface's default cancel handling before the
                    // prompt is stopped.
                    super.cancel()
                    Mp3Player.stop()
                    // cancelCall defaults to null, so a cancel with no handler only stops the
                    // prompt.
                    cancelCall?.invoke()
                }

                override fun onPass() {
                    super.onPass()
                    Mp3Player.stop()
                    // callback runs only after a right answer, once the prompt has been
                    // stopped.
                    callback.invoke()
                }

            })
                .withSource(source)
                .show()
        }

        /**
         * 应用限制的业务Bean
         * 根据不同的限制事件，对匹配的业务Bean执行限制；
         * 嵌套的子项会更新changeCount，以完成局部刷新。
         * @param event event
         * @param list list
         */
        fun applyForbiddenEvent(event: ForbiddenEvent, list: List<BaseBusiness>?) {
            // A null list does nothing. Children go through the same rules, so a restriction
            // reaches beans at any nesting depth.
            list?.let {
                for (data in list) {
                    when (data) {
                        is NestBean -> {
                            // Every NestBean reached is raised by one, for example from 3 to 4,
                            // whether or not any of its children match the event.
                            data.changeCount = ++data.changeCount
                            // The nest's count is raised before its children are handled.
                            applyForbiddenEvent(event, data.dataList)
                        }

                        is AreaScanMoreBean -> applyForbiddenEvent(event, data.getDataList().filterIsInstance<BaseBusiness>())
                        else -> {
                            // Beans are matched by exact runtime class, so subclasses of the
                            // listed beans fall through untouched. Children of an AreaScanMoreBean
                            // above are filtered to BaseBusiness first, so items of other types
                            // are skipped.
                            when (data.javaClass) {
                                // Package game beans react only to ForbiddenPackageGameEvent.
                                PackageGameBean::class.java,
                                HistoryPackageGameBean::class.java,
                                CollectionPackageGameBean::class.java,
                                OfflinePackageGameBean::class.java,
                                SearchResultPackageGameBean::class.java -> {
                                    // onStart is the hook this walk uses; what it actually does is
                                    // left to each bean's own implementation.
                                    if (event is ForbiddenEvent.ForbiddenPackageGameEvent) {
                                        data.onStart()
                                    }
                                }

                                // Album beans react to album and whole-video events, but not to
                                // single-video events.
                                VideoAlbumBean::class.java,
                                OfflineVideoAlbumBean::class.java,
                                SearchResultVideoAlbumBean::class.java -> {
                                    if (event is ForbiddenEvent.ForbiddenAlbumEvent
                                        || event is ForbiddenEvent.ForbiddenVideoEvent
                                    ) {
                                        data.onStart()
                                    }
                                }

                                // Single-video beans, VideoDetailBean among them, react to every
                                // video event kind. For example, ForbiddenAlbumEvent reaches both
                                // album and single beans, while ForbiddenSingleEvent reaches only
                                // these.
                                VideoSingleBean::class.java,
                                HistoryVideoBean::class.java,
                                CollectionVideoBean::class.java,
                                OfflineVideoSingleBean::class.java,
                                SearchResultVideoSingleBean::class.java,
                                VideoDetailBean::class.java -> {
                                    if (event is ForbiddenEvent.ForbiddenSingleEvent
                                        || event is ForbiddenEvent.ForbiddenAlbumEvent
                                        || event is ForbiddenEvent.ForbiddenVideoEvent
                                    ) {
                                        data.onStart()
                                        val isVideoSingle = data is VideoSingleBean
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Takes no context and no list; it only shows the long game-restriction toast from a
         * string resource.
         */
        fun showForbiddenGameTip(){
            ToastTips.showLongRes(R.string.tip_forbidden_game)
        }

        /**
         * Same as the game tip, but with the video-restriction message.
         */
        fun showForbiddenVideoTip(){
            ToastTips.showLongRes(R.string.tip_forbidden_video)
        }
    }
}

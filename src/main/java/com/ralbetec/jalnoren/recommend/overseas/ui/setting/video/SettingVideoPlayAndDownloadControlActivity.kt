/*
 * A settings screen with three switches: cache video while playing, play over mobile data, and
 * download over mobile data. Each time the screen resumes, every switch is set from its stored
 * value in Setting. Each switch listener saves the new value, sets the switch state itself with
 * toggleSwitch, shows a toast and reports a click event. Turning caching off can also show a
 * dialog that offers to delete video that is already cached.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.video

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialog
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.TipDialogCallback
import com.ralbetec.jalnoren.recommend.overseas.base.setting.Setting
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.base.utils.VideoUtil
import com.ralbetec.jalnoren.recommend.overseas.base.widget.SwitchView
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivitySettingVideoPlayAndDownloadControlBinding
import kotlinx.coroutines.launch

/**
 * 设置页—视频播放和下载控制
 */
@Route(path = "/setting/videoPlayAndDownloadControl")
class SettingVideoPlayAndDownloadControlActivity :
    BaseActivity<ActivitySettingVideoPlayAndDownloadControlBinding>() {

    override val pageName: String
        get() = "视频播放和下载设置"

    override fun getEdgeToEdgeToolbar(): View = binding.flToolbar

    override fun getViewBinding(): ActivitySettingVideoPlayAndDownloadControlBinding =
        ActivitySettingVideoPlayAndDownloadControlBinding.inflate(layoutInflater)

    /**
     * The three red-dot indicators are hidden every time, whatever the stored settings are, and
     * the status bar is set to white.
     */
    override fun initView(savedInstanceState: Bundle?) {
        window.statusBarColor = Color.WHITE
        binding.ivUseDataTrafficToDownloadVideoRedPoint.visibility = View.GONE
        binding.ivUseDataTrafficToPlayVideoRedPoint.visibility = View.GONE
        binding.ivCacheWhilePlayingVideoRedPoint.visibility = View.GONE
    }

    /**
     * The switches are filled here and not in initView, so a value changed elsewhere while this
     * page was paused shows correctly when the user comes back.
     */
    override fun onResume() {
        super.onResume()
        binding?.let {
            it.svCacheWhilePlayingVideoSwitch.isOpened = Setting.isVideoCacheWhilePlaying()
            it.svSeDataTrafficToPlayVideoSwitch.isOpened = Setting.isVideoUseDataTrafficToPlay()
            it.svSeDataTrafficToDownloadVideoSwitch.isOpened = Setting.isVideoUseDataTrafficToDownload()
        }
    }

    /**
     * All three switch listeners follow the same order: save to Setting, set the switch with
     * toggleSwitch, then show a toast and report the click. Changing a Setting call without
     * changing its toggleSwitch call would leave the switch and the stored value out of step.
     */
    override fun bindViewEvent() {
        binding.ivBack.setGlobalDebouncedClick { finish() }
        binding.svCacheWhilePlayingVideoSwitch.onStateChangedListener =
            object : SwitchView.OnStateChangedListener {

                // A toast is shown first, then caching is saved as on and the switch is set to on.
                // Turning caching on never shows a dialog.
                override fun toggleToOn(view: SwitchView?) {
                    ToastTips.showShortRes(R.string.setting_cache_while_playing_enabled_toast)
                    Setting.setVideoCacheWhilePlaying(true)
                    view?.toggleSwitch(true)
                    EventsReporter.settingPageClick("点击边播放边缓存-开启")
                }

                override fun toggleToOff(view: SwitchView?) {
                    // The setting is saved as off before the dialog appears, so caching stays off
                    // whatever the user picks. The dialog only decides whether the video already
                    // cached is deleted.
                    Setting.setVideoCacheWhilePlaying(false)
                    // The coroutine is tied to the activity's lifecycle, so it is cancelled if the
                    // page is destroyed. The toast, the switch update and the event report after
                    // this block do not wait for the user's answer in the dialog.
                    lifecycleScope.launch {
                        val manager = supportFragmentManager
                        // The dialog is shown only when a cache exists. With nothing cached,
                        // turning the switch off just saves the setting and shows the toast.
                        if (VideoUtil.hasVideoCache() && manager != null) {
                            TipDialog.newInstance(
                                getString(R.string.common_tips_title),
                                getString(R.string.common_no),
                                getString(R.string.offline_manage_delete),
                                getString(R.string.setting_clear_video_cache),
                                object : TipDialogCallback {
                                    // The first button keeps the cache and only reports that the
                                    // user chose not to delete.
                                    override fun onClickFirstBtn() {
                                        EventsReporter.dialogClick(
                                            "删除缓存弹窗",
                                            "删除缓存弹窗-不删除"
                                        )
                                    }

                                    override fun onClickSecondBtn() {
                                        // Only the second button deletes the cache, and it deletes
                                        // it before reporting the click.
                                        VideoUtil.clearVideoCache()
                                        EventsReporter.dialogClick("删除缓存弹窗", "删除缓存弹窗-删除")
                                    }

                                    override fun onShow() {
                                        EventsReporter.dialogClick("删除缓存弹窗", "删除缓存弹窗-出现")
                                    }

                                    // The event name shows how the dialog was closed: "遮罩" when
                                    // the user tapped outside it, "关闭" otherwise.
                                    override fun dismiss(isClickOutside: Boolean) {
                                        EventsReporter.dialogClick(
                                            "删除缓存弹窗",
                                            "删除缓存弹窗-${if (isClickOutside) "遮罩" else "关闭"}"
                                        )
                                    }

                                }
                            ).show(manager, "CommonDialog")
                        }
                    }
                    ToastTips.showShortRes(R.string.setting_cache_while_playing_disabled_toast)
                    view?.toggleSwitch(false)
                    EventsReporter.settingPageClick("点击边播放边缓存-关闭")
                }

            }
        // Playing over mobile data is a plain flag. This listener only saves the value, sets the
        // switch, shows a toast and reports the click, with no dialog.
        binding.svSeDataTrafficToPlayVideoSwitch.onStateChangedListener =
            object : SwitchView.OnStateChangedListener {

                override fun toggleToOn(view: SwitchView?) {
                    ToastTips.showShortRes(R.string.setting_use_data_traffic_to_play_enabled_toast)
                    Setting.setVideoUseDataTrafficToPlay(true)
                    view?.toggleSwitch(true)
                    EventsReporter.settingPageClick("点击使用流量播放-开启")
                }

                override fun toggleToOff(view: SwitchView?) {
                    ToastTips.showShortRes(R.string.setting_use_data_traffic_to_play_disabled_toast)
                    Setting.setVideoUseDataTrafficToPlay(false)
                    view?.toggleSwitch(false)
                    EventsReporter.settingPageClick("点击使用流量播放-关闭")
                }

            }
        // Downloading over mobile data works the same way as the play switch, but reads and writes
        // its own separate Setting value.
        binding.svSeDataTrafficToDownloadVideoSwitch.onStateChangedListener =
            object : SwitchView.OnStateChangedListener {

                override fun toggleToOn(view: SwitchView?) {
                    ToastTips.showShortRes(R.string.setting_use_data_traffic_to_download_enabled_toast)
                    Setting.setVideoUseDataTrafficToDownload(true)
                    view?.toggleSwitch(true)
                    EventsReporter.settingPageClick("点击使用流量下载-开启")
                }

                override fun toggleToOff(view: SwitchView?) {
                    ToastTips.showShortRes(R.string.setting_use_data_traffic_to_download_disabled_toast)
                    Setting.setVideoUseDataTrafficToDownload(false)
                    view?.toggleSwitch(false)
                    EventsReporter.settingPageClick("点击使用流量下载-关闭")
                }

            }
    }

    /**
     * This screen watches no data, because every switch reads its value in onResume.
     */
    override fun bindDataEvent() {
    }
}

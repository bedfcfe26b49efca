/*
 * Wraps a mini audio player view tied to an activity. create returns an empty holder, and attachTo
 * must run before setTabCode or any click, because both lateinit fields are first set there. The
 * current tab code decides whether the view may show while paused (only on 首页-推荐页) and which
 * reporter call a click makes.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.holder

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.util.ClickUtils
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.audio.helper.AudioPlayerHelper
import com.ralbetec.jalnoren.recommend.overseas.base.audio.widget.AudioPlayerMiniView

class AudioPlayerMiniViewHolder private constructor() {
    private lateinit var audioPlayerMiniView: AudioPlayerMiniView
    private lateinit var currentTabCode: String

    /**
     * If this is called before attachTo, it throws UninitializedPropertyAccessException, because
     * audioPlayerMiniView is lateinit.
     */
    fun setTabCode(it: String) {
        audioPlayerMiniView.setCanShowOnPause(it == "首页-推荐页")
        currentTabCode = it
    }

    fun attachTo(activity: FragmentActivity, container: ViewGroup, firstTabCode: String) {
        audioPlayerMiniView = AudioPlayerMiniView(activity)
        audioPlayerMiniView.setContainer(container)
        audioPlayerMiniView.setCanShowOnPause(firstTabCode == "首页-推荐页")
        ClickUtils.applyGlobalDebouncing(audioPlayerMiniView, this::onMiniViewClick)
        // The view is a lifecycle observer, so it receives the activity's lifecycle events from
        // here on.
        activity.lifecycle.addObserver(audioPlayerMiniView)
        currentTabCode = firstTabCode
    }

    private fun onMiniViewClick(view: View?) {
        AudioPlayerHelper.openAudioPlayPage("AudioMiniShortCut")
        // The audio page opens on every click, but a tab code that matches none of these branches
        // sends no report.
        when (currentTabCode) {
            "首页-推荐页" -> {
                EventsReporter.recommendPage(
                    operation = "点击音频快捷入口",
                )
            }

            "首页-好看页" -> {
                EventsReporter.watchPageClick(
                    operation = "点击音频快捷入口",
                )
            }

            "首页-好学页" -> {
                EventsReporter.mainPageClick(
                    operation = "点击音频快捷入口",
                )
            }

            "首页-个性页" -> {
                EventsReporter.personalityPageClick(
                    operation = "点击音频快捷入口",
                )
            }

            "首页-设置页" -> {
                EventsReporter.settingPageClick(operation = "点击音频快捷入口")
            }

            "首页-搜索页" -> {
                EventsReporter.searchTabPageClick(
                    operation = "点击音频快捷入口"
                )
            }
        }
    }

    companion object {
        /**
         * The constructor is private, so holders come only from here, and they stay unattached
         * until attachTo runs.
         */
        fun create(): AudioPlayerMiniViewHolder {
            return AudioPlayerMiniViewHolder()
        }
    }
}

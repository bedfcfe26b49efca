/*
 * Shows the game time control menu, whose three rows each open a sub-page through PageRouter and
 * report a click event. An optional exit-page class name is read from the launch intent in
 * initView, forwarded to every sub-page in its bundle, and used by finish() to start that activity
 * once this one closes. When an exit page is set, shouldReturnToMain reports false.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.game

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.ClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setClickEffect
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.databinding.ActivitySettingGameTimeControlBinding

/**
 * ClassName: SettingGameTimeControlActivity
 * Description: 游戏时长控制页
 */
@Route(path = "/setting/gameTimeControl")
class SettingGameTimeControlActivity : BaseActivity<ActivitySettingGameTimeControlBinding>() {

    //退出本页后需要返回的页面名
    private var specifyExitPage: String? = null

    override val pageName: String = "游戏时长控制页"

    override fun getViewBinding() = ActivitySettingGameTimeControlBinding.inflate(layoutInflater)

    override fun initView(savedInstanceState: Bundle?) {
        window.statusBarColor = Color.WHITE
        // Stays null when the extra is absent; the value is forwarded unchanged to each sub-page
        // and read again in finish() and shouldReturnToMain().
        specifyExitPage = intent?.getStringExtra("KeySpecifyExitPage")
    }

    override fun bindDataEvent() {}

    override fun bindViewEvent(){
        //返回按钮被点击
        vBinding.ivBack.setGlobalDebouncedClick { finish() }
        //每次使用时长
        vBinding.llDurationOfEachTime.setGlobalDebouncedClick {
            // runCatching swallows any routing failure, so the click event below is reported even
            // when navigation throws.
            runCatching {
                val bundle = Bundle().apply {
                    putString("KeySpecifyExitPage", specifyExitPage)
                }
                PageRouter.buildPostcard("/setting/gameTimeControl/mpOnceUseTime").with(bundle).navigation(this)
            }
            EventsReporter.settingPageClick("点击每次使用时长")
        }
        vBinding.llDurationOfEachTime.setClickEffect(ClickEffect.HEADER)
        //每次休息时长
        vBinding.llTheLengthOfEachBreak.setGlobalDebouncedClick {
            // Same pattern as the row above: the exit page is forwarded so the sub-page can send
            // the user back through this menu.
            runCatching {
                val bundle = Bundle().apply {
                    putString("KeySpecifyExitPage", specifyExitPage)
                }
                PageRouter.buildPostcard("/setting/gameTimeControl/mpOnceRestTime").with(bundle).navigation(this)
            }
            EventsReporter.settingPageClick("点击每次休息时长")
        }
        vBinding.llTheLengthOfEachBreak.setClickEffect(ClickEffect.HEADER)
        //夜间休息提醒
        vBinding.llNightRestReminder.setGlobalDebouncedClick {
            // The night reminder sub-page is the one whose finish() routes back to this page,
            // carrying the exit page along.
            runCatching {
                val bundle = Bundle().apply {
                    putString("KeySpecifyExitPage", specifyExitPage)
                }
                PageRouter.buildPostcard("/setting/gameTimeControl/mpNightBreak").with(bundle).navigation(this)
            }
            EventsReporter.settingPageClick("点击休息提醒")
        }
        vBinding.llNightRestReminder.setClickEffect(ClickEffect.HEADER)
    }

    override fun getEdgeToEdgeToolbar(): View = vBinding.flToolbar

    /**
     * super.finish() runs first, then the stored value is treated as a fully qualified activity
     * class name and started within this app's package; null and "" both skip the launch.
     */
    override fun finish() {
        super.finish()
        //有指定的返回页面时跳转过去
        specifyExitPage?.takeIf { it.isNotEmpty() }?.let {
            val intent = Intent().apply {
                setClassName(this@SettingGameTimeControlActivity, it)
            }
            startActivity(intent)
        }
    }

    /**
     * True only when no exit page was given, which is the same condition under which finish()
     * starts nothing.
     */
    override fun shouldReturnToMain(): Boolean {
        return TextUtils.isEmpty(specifyExitPage)
    }
}

/*
 * Decides whether a promotion screen may appear and starts it, at most once per day. A config is
 * eligible if it is the first whose userType passes the age-level check and if no show time has
 * been stored since the start of today. show passes the config to SettingScreenController and
 * stores the time only from the callback that runs once the dialog is shown.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.promote

import android.content.Context
import androidx.fragment.app.FragmentManager
import com.ralbetec.android.base.util.SpUtil
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.agepage.GlobalConfigAgeLevel
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.promote.setting.SettingScreenController
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.base.utils.TimeUtil
import com.ralbetec.jalnoren.recommend.overseas.config.promote.MarketPromoteConfig

class PromotionManager {

    companion object {

        fun getPromoteConfig(): MarketPromoteConfig? {
            val marketPromoteConfig =
                GlobalConfig.getMarketPromoteConfigs()
                    ?.firstOrNull {
                        GlobalConfigAgeLevel.checkConfig(it.userType)
                    }

            // A screen shown before today's start stored a smaller time, so it is valid again; a
            // screen shown earlier today is not valid.
            return if (isValid(getLastShowTime())) {
                marketPromoteConfig
            } else {
                null
            }
        }

        private fun getLastShowTime(): Long {
            val spUtil = SpUtil.getInstance()
            // Defaults to 0, so a device that has never shown the screen always passes isValid.
            return spUtil.getLong("sp_key_last_promote_show_time", 0L)
        }

        private fun storeShowTime(curTime: Long) {
            val spUtil = SpUtil.getInstance()
            spUtil.putLong("sp_key_last_promote_show_time", curTime)
        }

        private fun isValid(lastShowTime: Long): Boolean {
            return lastShowTime < TimeUtil.getTodayStartTime()
        }
    }

    /**
     * Holds the controller created by the last show call.
     */
    private var controller: IPromotionScreenController? = null

    fun show(context: Context, fragmentManager: FragmentManager) {
        val promoteConfig = getPromoteConfig() ?: return
        controller = SettingScreenController(context, promoteConfig).apply {
            showScreen(
                fragmentManager,
                {
                    storeShowTime(System.currentTimeMillis())
                },
            )
        }
    }
}

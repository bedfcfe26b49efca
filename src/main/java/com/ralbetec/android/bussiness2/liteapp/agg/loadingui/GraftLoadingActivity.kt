/*
 * Shows a timed loading screen before a graft opens. launch stores the game info under the graft
 * key and starts this activity in a new task, and onCreate reads that info back by the same key to
 * build a GraftLoadingUIManager. When the manager's progress finishes, it calls success, which
 * opens the graft and marks the activity to finish at its next onStop. Pending ticks are cancelled
 * in onStop when the activity is finishing.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.loadingui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.bussiness2.liteapp.agg.GraftGameInfoManager
import com.ralbetec.android.bussiness2.liteapp.agg.getAggApp
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean
import com.ralbetec.android.bussiness2.liteapp.agg.ext.toGraftType

class GraftLoadingActivity : AppCompatActivity(), IFakeLoadingComplete {

    companion object {
        const val TYPE_GRAFT = "graft"

        /**
         * The incoming bean's fields are merged into the bean stored under graft, or the incoming bean
         * is saved when none is stored, so later lookups return its fields.
         */
        private fun mergeGameInfo(graft: String, gameInfoBean: GraftGameInfoBean) {
            val currentInfo = GraftGameInfoManager.getGraftGameInfoBean(graft)
            if (currentInfo != null) {
                currentInfo.packageTitle = gameInfoBean.packageTitle
                currentInfo.packageDesc = gameInfoBean.packageDesc
                currentInfo.loadingSlogan = gameInfoBean.loadingSlogan
                currentInfo.horizontalDefaultUrl = gameInfoBean.horizontalDefaultUrl
                currentInfo.verticalDefaultUrl = gameInfoBean.verticalDefaultUrl
                currentInfo.isVip = gameInfoBean.isVip
                currentInfo.isFreeLimit = gameInfoBean.isFreeLimit
                currentInfo.clientTag = gameInfoBean.clientTag
                GraftGameInfoManager.saveGraftGameInfoBean(
                    graft,
                    currentInfo
                )
            } else {
                GraftGameInfoManager.saveGraftGameInfoBean(
                    graft,
                    gameInfoBean
                )
            }
        }

        /**
         * mergeGameInfo must run before startActivity, because onCreate looks the bean up by graft
         * instead of reading it from the intent. FLAG_ACTIVITY_NEW_TASK is needed because the
         * start goes through the module context, not an activity.
         */
        fun launch(graft: String, gameInfoBean: GraftGameInfoBean) {
            mergeGameInfo(graft, gameInfoBean)
            val intent = Intent()
            intent.setClass(BBModuleManager.getContext(), GraftLoadingActivity::class.java)
            intent.putExtra(TYPE_GRAFT, graft)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            BBModuleManager.getContext().startActivity(intent)
        }
    }

    /**
     * Set by success. onStop then finishes the activity, so it closes once it is no longer
     * visible.
     */
    private var finishLater = false

    private val graft by lazy {
        // An absent extra gives an empty key, which onCreate looks up like any other.
        intent.getStringExtra(TYPE_GRAFT) ?: ""
    }

    private var uiManager: GraftLoadingUIManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val gameInfoBean = GraftGameInfoManager.getGraftGameInfoBean(graft)
        // With no stored bean, nothing is shown: no content view is set and no ticks start.
        if (gameInfoBean != null) {
            // Only the GRAFT_PRINCESS type gets the vertical layout and a portrait lock; every
            // other type uses sensor landscape.
            val vertical = "GRAFT_PRINCESS" == gameInfoBean.packageIdent.toGraftType()
            uiManager = GraftLoadingUIManager(this, gameInfoBean, vertical, this)
            uiManager?.show()
            requestedOrientation =
                if (vertical) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            uiManager?.cancelTicks()
        }
        if (finishLater) {
            finish()
        }
    }

    override fun success() {
        finishLater = true
        getAggApp()?.openGraft(BBModuleManager.getContext(), graft)
    }
}

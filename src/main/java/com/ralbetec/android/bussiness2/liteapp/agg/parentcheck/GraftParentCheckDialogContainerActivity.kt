/*
 * Runs a parent check as a full-screen activity. start packs a request code and graft type into
 * the intent, and onCreate reads them, loads the current game's info from GraftGameInfoManager as
 * JSON, and picks a path by request code. Parent-gate paths call checkParentGate on the business
 * service with this activity as the listener, while the anti-addiction path hands off to the
 * listener in GraftAntiAddictionManager. Each result callback reports to app callbacks or to
 * GraftParentCheckHelper according to the stored request code, then closes the activity.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.parentcheck

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.ralbetec.android.antiaddiction.IAntiAddictionParentCheckListener
import com.ralbetec.android.business2.liteapp.agg.R
import com.ralbetec.android.business2.liteapp.base.callback.OnGameParentCheckResult
import com.ralbetec.android.bussiness2.liteapp.agg.GraftGameInfoManager
import com.ralbetec.android.bussiness2.liteapp.agg.antiaddiction.GraftAntiAddictionManager
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean
import com.ralbetec.android.bussiness2.liteapp.agg.getAggApp
import com.ralbetec.android.bussiness2.liteapp.agg.helper.GraftGameBeanUtil
import com.ralbetec.android.util.ActivityUtils
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.android.util.VirtualKeyUtil
import com.ralbetec.jalnoren.graft.BBGraftHelper

open class GraftParentCheckDialogContainerActivity : AppCompatActivity(), IAntiAddictionParentCheckListener,
        OnGameParentCheckResult {

    companion object {

        //防沉迷
        const val REQUEST_CODE_ANTI_ADDICTION = 1000
        //禁止体验
        const val REQUEST_CODE_FORBIDDEN = 1002
        //默认家长验证
        const val REQUEST_CODE_OTHER_CHECK = 1004

        /**
         * 进入设置时的家长验证
         */
        const val REQUEST_CODE_ANTI_ADDICTION_SETTING = 1001

        //使用流量下载时的家长验证
        const val REQUEST_CODE_CELLULAR_NET_CHECK = 1003

        /**
         * graftType defaults to the current value from BBGraftHelper. This launcher never sets
         * "antiAddictionType", so a REQUEST_CODE_ANTI_ADDICTION start made here falls back to
         * ANTI_ADDICTION_OTHER_TYPE.
         */
        fun start(context: Context, requestCode: Int, graftType: String = BBGraftHelper.getGraftType()) {
            val intent = Intent(context, GraftParentCheckDialogContainerActivity::class.java)
            intent.putExtras(
                Bundle().apply {
                    putInt("requestCode", requestCode)
                    putString("graftType", graftType)
                }
            )
            // Android requires a new task when starting an activity from a non-Activity context,
            // so this flag lets callers pass an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    //请求码
    private var requestCode: Int = 0

    //当前游戏的信息
    private var gameInfo: GraftGameInfoBean? = null

    /**
     * Only the anti-addiction path fills this in, in handleAntiAddictionCheck.
     */
    private var antiAddictionType: String = ""

    //嫁接类型
    private var graftType: String = ""

    //家长验证成功回调
    override fun onCheckSuccess() {
        // Only these four codes trigger a success action. Both the setting and forbidden branches
        // do nothing when gameInfo is null, for example when the stored game JSON was empty.
        when (requestCode) {
            REQUEST_CODE_ANTI_ADDICTION_SETTING -> {
                gameInfo?.let {
                    getAggApp()?.getAntiAddictionSettingCallback()?.onSettingChanged(it.packageTitle, "")
                }
            }
            REQUEST_CODE_CELLULAR_NET_CHECK -> {
                GraftParentCheckHelper.onCellularCheck(true)
            }
            REQUEST_CODE_FORBIDDEN -> {
                gameInfo?.let {
                    getAggApp()?.getForbiddenCallback()?.onForbiddenGame(GraftGameBeanUtil.toGameBeanWrapper(it))
                }
            }
            REQUEST_CODE_OTHER_CHECK -> {
                GraftParentCheckHelper.onOtherCheck(true)
            }
        }
        finish()
    }

    //家长验证失败回调
    override fun onCheckFailed() {
        // Only the cellular and default checks report a failure to GraftParentCheckHelper. A
        // failed setting or forbidden check just closes the dialog.
        when (requestCode) {
            REQUEST_CODE_CELLULAR_NET_CHECK -> {
                GraftParentCheckHelper.onCellularCheck(false)
            }
            REQUEST_CODE_OTHER_CHECK -> {
                GraftParentCheckHelper.onOtherCheck(false)
            }
        }
        finish()
    }

    override fun antiAddictionCheckSuccess(antiAddictionType: String) {
        GraftAntiAddictionManager.stopAntiAddictionCheck(antiAddictionType)
        finish()
    }

    override fun antiAddictionCheckFail(antiAddictionType: String) {
        GraftAntiAddictionManager.exitGame(antiAddictionType)
        // Finishing by class also closes any other instance of this dialog before this one
        // finishes itself.
        ActivityUtils.finishActivity(GraftParentCheckDialogContainerActivity::class.java)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // This runs only on API 26 and before super.onCreate, so the orientation is already
        // cleared while the base class sets up the activity.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            unlockScreenOrientation()
        }
        super.onCreate(savedInstanceState)
        // A missing extra gives 0. No branch below matches 0, so the activity finishes at once.
        requestCode = intent.getIntExtra("requestCode", 0)
        graftType = intent.getStringExtra("graftType") ?: ""
        setContentView(R.layout.parent_check_container_activity)
        hideSystemUi()
        
        // An empty string leaves gameInfo null, and any later use of it is guarded with ?.let.
        val str = GraftGameInfoManager.getGraftGameInfoBeanStr(graftType)!!
        if (str.isNotEmpty()) {
            gameInfo = GsonUtils.fromJson(str, GraftGameInfoBean::class.java)
        }
        when (requestCode) {
            REQUEST_CODE_ANTI_ADDICTION -> handleAntiAddictionCheck()
            REQUEST_CODE_ANTI_ADDICTION_SETTING -> showSettingParentCheck()
            REQUEST_CODE_CELLULAR_NET_CHECK -> showTrafficParentCheck()
            REQUEST_CODE_FORBIDDEN -> showForbiddenParentCheck()
            REQUEST_CODE_OTHER_CHECK -> showDefaultParentCheck()
            else -> {
                finish()
            }
        }
    }

    private fun hideSystemUi(){
        window.decorView.let {
            // Immersive sticky hides the status and navigation bars. They come back only briefly
            // when the user swipes from an edge.
            it.systemUiVisibility =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            VirtualKeyUtil.hideVirtualKey(it)
        }
    }

    /**
     * 通过反射将 Activity 的屏幕方向重置为未指定
     */
    private fun unlockScreenOrientation(): Boolean {
        try {
            // The private mActivityInfo field of Activity is reached by reflection. Any failure,
            // such as a missing field, is printed and makes the method return false.
            val field = Activity::class.java.getDeclaredField("mActivityInfo")
            field.isAccessible = true
            val activityInfo = field[this]
            (activityInfo as ActivityInfo).screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            field.isAccessible = false
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    private fun handleAntiAddictionCheck(){
        antiAddictionType = intent.getStringExtra("antiAddictionType") ?: ""
        // 避免出现未传值的情况
        if (TextUtils.isEmpty(antiAddictionType)) {
            antiAddictionType = "ANTI_ADDICTION_OTHER_TYPE"
        }
        // With no listener, or with anti-addiction disabled, nobody would handle the check, so the
        // activity closes instead of sitting empty.
        if (GraftAntiAddictionManager.listener == null) {
            finish()
            return
        }
        GraftAntiAddictionManager.listener?.let {
            if (GraftAntiAddictionManager.isAntiAddictionEnabled) {
                // The listener gets this activity both as the host and as the result receiver. It
                // answers through antiAddictionCheckSuccess or antiAddictionCheckFail.
                it.onParentCheckRequired(this, null,
                    antiAddictionType, this)
            } else {
                finish()
            }
        }
    }

    /**
     * 禁止体验当前游戏时的家长验证
     */
    private fun showForbiddenParentCheck() {
        // If the app or its business service is null, no gate is shown and the activity stays
        // open.
        getAggApp()?.getAggBusinessService()
            ?.checkParentGate(
                this,
                4,
                "请确认禁止体验互动启蒙程序\n《${gameInfo?.packageTitle}》", this
            )
    }

    /**
     * 进入设置时的家长验证
     */
    private fun showSettingParentCheck() {
        getAggApp()?.getAggBusinessService()
            ?.checkParentGate(
                this,
                3,
                "进入设置，请进行家长验证", this
            )
    }

    /**
     * 使用流量下载时的家长验证
     */
    private fun showTrafficParentCheck() {
        getAggApp()?.getAggBusinessService()
            ?.checkParentGate(
                this,
                0,
                "使用流量下载，请进行家长验证", this
            )
    }

    /**
     * 默认家长验证
     */
    private fun showDefaultParentCheck() {
        getAggApp()?.getAggBusinessService()
            ?.checkParentGate(
                this,
                -1,
                "请进行家长验证",
                this
            )
    }

}

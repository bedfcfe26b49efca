/*
 * Implements IUtilRouteService by forwarding requests to helpers. Notch queries go to
 * NotchScreenUtil, memory figures come from the system ActivityManager, network type comes from
 * NetUtil, storage comes from SDCardUtils and image scaling goes to BitmapUtil. Context-based
 * calls use the context from BBModuleManager, while image scaling uses the top activity from
 * ActivityTaskUtils. The class keeps no state. The storage and image methods catch exceptions and
 * return 0 or false, and the memory methods return 0 when no ActivityManager is found.
 */
package com.ralbetec.android.protocolagent.implementation.util

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils

import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.gameprotocol.NetUtil
import com.ralbetec.android.gameprotocol.interfaces.IUtilRouteService
import com.ralbetec.android.protocolagent.GameProtocolAgentManager
import com.ralbetec.android.protocolagent.R
import com.ralbetec.android.protocolagent.utils.BitmapUtil
import com.jalnoren.color.utils.NotchScreenUtil
import com.ralbetec.android.util.ActivityTaskUtils
import com.ralbetec.android.util.SDCardUtils
import com.ralbetec.android.util.ToastUtil
import com.ralbetec.android.util.Utils

class UtilRouteService : IUtilRouteService {

    /**
     * 显示toast消息
     *
     */
    private fun showToastMessage(content: String) {

        // The caller's text is copied so it can be swapped: when it contains the fixed phrase
        // checked below, the whole message is replaced by the localized
        // engine_toast_game_info_file_broken string, and an empty message is passed to ToastUtil
        // unchanged.
        var message = content
        if (!TextUtils.isEmpty(message)) {

            if (message.contains("下载资源不完整", false)) {
                message =
                    BBModuleManager.getContext().getString(R.string.engine_toast_game_info_file_broken)
            }

        }
        ToastUtil.showToast(BBModuleManager.getContext(), message)
    }


    /**
     * 获取刘海高度
     */
    override fun getNotchSize(): Int {
        return NotchScreenUtil.getNotchHeight(BBModuleManager.getContext())
    }

    /**
     * 在主线程弹出toast提示
     */
    override fun showToast(content: String) {
        // Posts to the UI thread so callers on worker threads can show a toast, and the message
        // rewrite runs there too.
        Utils.runOnUiThread {
            showToastMessage(content)
        }
    }


    /**
     * 是否为刘海屏
     */
    override fun hasNotch(): Boolean {
        return NotchScreenUtil.hasNotch(BBModuleManager.getContext())
    }


    /**
     * 交由游戏协议接口判断
     */
    override fun needLimitMemoryUsage(): Boolean {
        // Returns the game protocol interface's isStorageAvailable answer unchanged.
        return GameProtocolAgentManager.getInstance().gameProtocolInterface.isStorageAvailable()
    }


    /**
     * 获取当前可用的内存
     */
    override fun getAvailMemory(): Long {
        val activityManager: ActivityManager? =
            BBModuleManager.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val info = ActivityManager.MemoryInfo()
        // If the service lookup yields no ActivityManager, the method falls through and returns 0.
        activityManager?.let {
            it.getMemoryInfo(info)
            return info.availMem
        }

        return 0
    }


    /**
     * 获取当前网络类型
     */
    override fun getNetworkType(): String {
        return NetUtil.getNetworkTypeName()
    }


    /**
     * 获取sdcard剩余的空间
     *
     * @param size 需要剩余的空间
     * @return AvailSpace
     */
    override fun getSDAvailableSizeByte(size: Long): Long {
        var availSpace = 0L
        try {
            // Result is free bytes minus the requested size, so it goes negative when less is
            // free: 500 free with size 200 gives 300, and with size 800 gives -300. If SDCardUtils
            // throws, the exception is logged and 0 is returned.
            availSpace = SDCardUtils.getSDAvailSize() - size
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return availSpace
    }


    /**
     * 压缩图片
     *
     * @param sourceImagePath 原本图片路径
     * @param desImagePath    保存的图片路径
     * @param scale           图片缩放比例
     * @return isScuess 成功与否
     */
    override fun imageScaleByPercentage(
        sourceImagePath: String?,
        desImagePath: String?,
        scale: Float
    ): Boolean {

        try {
            // The current top activity is handed to BitmapUtil with both paths and the scale, and
            // any exception is logged and reported as false.
            return BitmapUtil.saveScaledBitmap(
                ActivityTaskUtils.getDefault().topActivity, sourceImagePath,
                desImagePath, scale
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    /**
     * 获取当前总内存
     */
    override fun getTotalMemory(): Long {
        val activityManager: ActivityManager? =
            BBModuleManager.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        val info = ActivityManager.MemoryInfo()
        // Stays 0 when no ActivityManager is available.
        var totalMemory = 0L
        activityManager?.let {
            it.getMemoryInfo(info)
            totalMemory = info.totalMem
        }
        return totalMemory
    }

}

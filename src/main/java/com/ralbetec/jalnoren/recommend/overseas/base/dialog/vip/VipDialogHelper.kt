/*
 * Gathers the entry points for VIP prompts: it looks up a notify config by show index from global
 * config, reports per-index preload readiness from one shared in-memory map, opens the member
 * center page with different extras depending on where the user came from, and shows a VipDialog
 * with its parameters serialized to JSON. The two lookups are marked for IPC. The preload map is
 * only read here, and getPreloadResults hands out that same instance so code in the module can
 * fill it.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.vip

import android.os.Bundle
import android.util.SparseArray
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import com.ralbetec.android.ipc.annotation.IPCAnnotation
import com.ralbetec.android.util.GsonUtils
import com.ralbetec.jalnoren.recommend.overseas.base.config.page.PageRouter
import com.ralbetec.jalnoren.recommend.overseas.base.globalconfig.GlobalConfig
import com.ralbetec.jalnoren.recommend.overseas.config.vip.VipPlayerNotifyConfig

object VipDialogHelper {
    @JvmStatic
    @IPCAnnotation
    fun getVipNotifyConfig(showIndex:Int): VipPlayerNotifyConfig? {
        // Returns null when there are no configs or none matches, and with duplicate indices the
        // first in list order wins.
        return GlobalConfig.getVipPlayerNotifyConfigs()?.firstOrNull { it.showindex == showIndex }
    }

    private val preloadResults = SparseArray<Boolean>()

    @JvmStatic
    @IPCAnnotation
    fun isPreloadResultReady(showIndex:Int): Boolean {
        // A missing entry reads as null, so an index that was never stored counts as not ready,
        // the same as false.
        return preloadResults[showIndex] == true
    }

    internal fun getPreloadResults(): SparseArray<Boolean> {
        return preloadResults
    }

    fun navigateToMemberCenter(source: String) {
        PageRouter.buildPostcard("/account/membercenter")
            .with(bundleOf("from" to source))
            .navigation()
    }

    fun goToVipFromLiteApp(
        srcActivityName: String,
        packageGameId: String,
        source: String,
        processName: String? = "",
        packageIdent: String? = ""
    ) {
        PageRouter.buildPostcard("/account/membercenter")
            .with(Bundle().apply{
                putString("from",source)
                putString("KeySpecifyExitPage",srcActivityName)
                putString("package_game_id", packageGameId)
                putString("package_game_ident", packageIdent)
                // process_name is added only when it is non-null and non-empty, while
                // package_game_ident is put even when it is null.
                if (!processName.isNullOrEmpty()){
                    putString("process_name",processName)
                }
            })
            .navigation()
    }

    fun goToVipFromVideo(videoId:String,videoAlbumId:String,source: String) {
        PageRouter.buildPostcard("/account/membercenter")
            .with(bundleOf("video_id" to videoId,"video_album_id" to videoAlbumId,"from" to source))
            .navigation()
    }

    fun showVipDialog(activity: FragmentActivity?, callback: VipDlgInterface?, vipDlgParams: VipDlgParams){
        // With a null activity no dialog is shown and the callback is never invoked.
        if (activity == null){
            return
        }
        val dialog = VipDialog.newInstance(GsonUtils.toJson(vipDlgParams),callback)
        dialog.show(activity.supportFragmentManager, "VipDialog")
    }
}

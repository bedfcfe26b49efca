/*
 * Handles deep-link routes in the princess table by opening screens or posting events, and answers
 * each request with a boolean reply. onRoute records a DEEPLINK_OPEN analytics point labelled with
 * the route name for every request, including names that match no branch, and then dispatches on
 * the name. Screen-opening branches run their helper on the top activity through
 * ActivityManager.withTopActivity and reply true once that call returns. openPersonal and
 * openMainTab reply false on bad input or no network. The private helpers build parameter objects
 * with builders and start the target activity.
 */
package com.ralbetec.jalnoren.color.util.route

import android.app.Activity
import android.content.Intent
import com.jalnoren.color.analytics.point.AiolosEvent
import com.jalnoren.color.analytics.point.AiolosPoint
import com.jalnoren.color.analytics.point.color.AioPagePoint
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.ActivityManager
import com.jalnoren.color.utils.KidsNetUtil
import com.jalnoren.color.utils.KidsPathHelper
import com.jalnoren.color.utils.KidsToastUtil
import com.jalnoren.color.utils.log.KidsLogUtil
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.plugin.color.R
import com.ralbetec.android.browser.route.BBRouteRequest
import com.ralbetec.android.browser.route.routetable.BBRouteTable
import com.ralbetec.jalnoren.color.helper.ThemeHelper
import com.ralbetec.jalnoren.color.ui.activity.diy.StickerPaintsActivity
import com.ralbetec.jalnoren.color.ui.activity.edit.ModelDressUpParam
import com.ralbetec.jalnoren.color.ui.activity.personal.ColorPersonalActivity
import com.ralbetec.jalnoren.color.ui.activity.personal.OpenPersonalParam
import com.ralbetec.jalnoren.color.ui.activity.users.CommunityUsersActivity
import com.ralbetec.jalnoren.color.ui.activity.users.UsersOpenParam

/**
 * Paint模块路由表
 */
class PaintRouteTable : BBRouteTable("princess") {
    
    /**
     * 路由处理方法
     * 根据不同的路由名称分发到相应的处理方法
     */
    override fun onRoute(bbRouteRequest: BBRouteRequest) {
        super.onRoute(bbRouteRequest)
        // 获取路由名称
        val name: String = bbRouteRequest.name
        // 记录深度链接跳转埋点
        trackDeepLink(name)
        when (name) {
            // 打开模型装扮
            "openModelDiyDressUp" -> {
                // The tab index selects which model category tab the dress-up page opens on.
                val tabIndex = getInt("tabIndex")
                ActivityManager.getInstance().withTopActivity { activity: Activity ->
                    openModelDressUp(
                        tabIndex,
                        activity
                    )
                }
                // The reply reports that the request was dispatched, not that the page actually
                // opened.
                replyBoolean(true)
            }
            
            "openStickerTemplate" -> {
                // 打开贴纸模板页面
                openStickerPage()
                replyBoolean(true)
            }
            
            "openPersonal" -> {
                // 打开个人资料页面
                // 获取 openId 参数
                val queryOpenId = getString("openId")
                // operate marks that the caller asked for their own profile, and it becomes the
                // page's self-creation flag.
                var operate = false
                // 如果没有指定 openId，使用当前用户的 openId
                val openId = if (queryOpenId.isNullOrEmpty()) {
                    operate = true
                    // Falls back to the signed-in user's business open id when the query has no
                    // openId.
                    UserManager.getBusinessOpenId()
                } else {
                    queryOpenId
                }
                // 检查网络连接状态
                if (!KidsNetUtil.isConnected()) {
                    // 网络不可用时显示提示并回复失败
                    KidsToastUtil.showShortToastById(R.string.mvp_net_error)
                    // The network check comes after the openId is chosen but before any page
                    // opens, so offline requests always reply false.
                    replyBoolean(false)
                    return
                }
                // An empty id here can only come from the fallback, because a non-empty query is
                // used unchanged; this case reuses the network-error toast.
                if (openId.isNotEmpty()) {
                    ActivityManager.getInstance().withTopActivity { activity: Activity ->
                        openPersonalPage(
                            openId,
                            operate,
                            activity
                        )
                    }
                    replyBoolean(true)
                } else {
                    // openId 为空时显示错误提示并回复失败
                    KidsToastUtil.showShortToastById(R.string.mvp_net_error)
                    replyBoolean(false)
                }
            }
            
            "openFollow" -> {
                // Both values come from the query. In openUsersPage, type 0 selects tab 1 on the
                // users page, and any other value, or none, selects tab 0.
                val type = getInt("type")
                val uid = getInt("uid")
                ActivityManager.getInstance()
                    .withTopActivity { activity: Activity? ->
                        openUsersPage(
                            uid,
                            type,
                            activity
                        )
                    }
                replyBoolean(true)
            }
            
            "openMainTab" -> {
                val tabIndex = getString("tabIndex")
                // A missing or non-numeric tabIndex replies false and opens no tab.
                val intTabIndex = tabIndex?.toIntOrNull()
                if (intTabIndex == null) {
                    replyBoolean(false)
                    return
                }
                // e.g. tabIndex "2" posts 2 under OPEN_MAIN_TAB and replies true; the tab switch
                // itself is left to listeners of that key.
                KidsRxBus.postWithKey(KidsEvent.OPEN_MAIN_TAB, intTabIndex)
                replyBoolean(true)
            }
        }
    }
    
    /**
     * 打开个人资料页面
     * @param openSelfCreation 是否打开自己的作品列表
     * @param activity 当前Activity
     */
    private fun openPersonalPage(
        openId: String,
        openSelfCreation: Boolean,
        activity: Activity,
    ) {
        // 创建跳转到个人资料页面的Intent
        val intent = Intent(activity, ColorPersonalActivity::class.java)
        // 构建传递给个人资料页面的参数
        val param = OpenPersonalParam.CREATOR.newBuilder()
            .setDeviceId(openId)// 设置设备ID
            .setSelfCreation(openSelfCreation)// 设置是否是自己的创作
            .setSource("首页-作品页")// 设置来源
            .build()
        // 将参数附加到Intent中
        param.attachTo(intent)
        // 启动个人资料页面
        activity.startActivity(intent)
    }
    
    /**
     * 打开用户社区页面
     * @param queryType 查询类型
     * @param queryUserId 查看的用户ID
     * @param activity 当前Activity
     */
    private fun openUsersPage(
        queryUserId: Int?,
        queryType: Int?,
        activity: Activity?,
    ) {
        // 构建传递给用户社区页面的参数
        val param = UsersOpenParam.CREATOR.newBuilder()
            .setUserId(UserManager.getUserId())// 设置当前用户ID
            .setHeaderId(UserManager.getUserAvatar())// 设置当前用户头像
            .setNickname(UserManager.getNickname())// 设置当前用户昵称
            .setTargetUserId(queryUserId!!)
            .setTabIndex(if (queryType == null || queryType != 0) 0 else 1)// 设置要显示的Tab索引
            .build()
        // Asserts a non-null activity before the try block; from here on, activity is smart-cast
        // to Activity.
        activity!!
        // Failures while building or starting the intent are logged, not thrown back into the
        // route handler.
        try {
            // 创建跳转到用户社区页面的Intent
            val intent = Intent(
                activity,
                CommunityUsersActivity::class.java
            )
            // 将参数以类名为键附加到Intent中
            if (param != null) {
                // The extra is keyed by the parameter object's runtime class name.
                intent.putExtra(param.javaClass.name, param)
            }
            // 启动用户社区页面
            activity.startActivity(intent)
        } catch (e: Exception) {
            // 捕获并记录异常
            KidsLogUtil.logException(e)
        }
    }
    
    /**
     * 打开模型装扮页面
     * @param tabIndex 模型分类Tab的索引
     * @param activity 当前Activity
     */
    private fun openModelDressUp(
        tabIndex: Int?,
        activity: Activity,
    ) {
        // 构建传递给模型装扮页面的参数
        val param = ModelDressUpParam.CREATOR.newBuilder()
            .setModelId("model001")// 设置模型ID
            .setModelPath(KidsPathHelper.createAssetPath("model/model001"))// 设置模型路径
            .setSource("DeepLink")// 设置来源
            .setTabIndex(tabIndex!!)// 设置Tab索引
            .build()
        // 记录页面埋点
        AioPagePoint.mainBannerClick("模特")
        if (ActivityManager.getInstance() != null) {
            // 通过主题助手打开模型装扮页面
            ThemeHelper.openModelDressUp(
                activity, param
            )
        }
    }
    
    /**
     * 打开贴纸页面
     * 使用ActivityManager获取顶部Activity
     */
    private fun openStickerPage() {
        // Passes the activity supplied by withTopActivity to the one-argument overload.
        ActivityManager.getInstance().withTopActivity { activity: Activity? ->
            openStickerPage(activity!!)
        }
    }
    
    /**
     * 打开贴纸编辑页面
     * @param activity 当前Activity
     */
    private fun openStickerPage(activity: Activity) {
        // A failing startActivity, such as one for an activity that cannot be resolved, is logged
        // instead of propagating.
        try {
            // 创建跳转到贴纸页面的Intent
            val intent = Intent(activity, StickerPaintsActivity::class.java)
            // 启动贴纸页面
            activity.startActivity(intent)
        } catch (e: Exception) {
            // 捕获并记录异常
            KidsLogUtil.logException(e)
        }
    }
    
    /**
     * 记录深度链接跳转埋点
     * @param interfaceName 接口名称
     */
    private fun trackDeepLink(interfaceName: String) {
        // Each route name becomes the label of one DEEPLINK_OPEN event, recorded straight away.
        AiolosPoint(AiolosEvent.DEEPLINK_OPEN)
            .setLabel(interfaceName)
            .record()
    }
}

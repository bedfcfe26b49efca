/*
 * Registers the coloring module under a router path and sets it up once permission is granted.
 * permissionAgreeInit registers the JSON adapters for the module's beans and paint records, then
 * queues background work: loading theme draw records, giving a first-time user a random avatar and
 * nickname, resolving the area domain, and listening for the device-init event that triggers a
 * user init request. It also wires route tables. isAvailable opens the main coloring screen, and
 * prepare runs the same user init call and keeps only its success or failure.
 */
package com.ralbetec.jalnoren.color

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalnoren.color.managers.UserManager
import com.jalnoren.color.utils.KidsGsonUtil
import com.jalnoren.color.utils.UIUtil
import com.jalnoren.color.utils.json.RuntimeTypeAdapterFactory
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.jalnoren.color.utils.sp.KidsSpUtil
import com.jalnoren.color.utils.sp.hasValue
import com.jalnoren.color.utils.sp.key.SpKeyAccount
import com.jalnoren.color.utils.thread.KidsThreadUtil
import com.jalnoren.learnenglish.component.service.aroter.interfaces.IARouteBaseProvider
import com.jalnoren.service.coloring.api.color.IColorMain
import com.jalnoren.service.coloring.api.webview.WebViewManager
import com.ralbetec.jalnoren.color.api.CommunityRequestManager
import com.ralbetec.jalnoren.color.api.DataCheckInterceptor
import com.ralbetec.jalnoren.color.api.DomainRequestManager
import com.ralbetec.jalnoren.color.api.bean.FieldDataBeanWrap
import com.ralbetec.jalnoren.color.api.bean.StyleFieldDataBeanWrap
import com.ralbetec.jalnoren.color.constant.AvatarDataEnum
import com.ralbetec.jalnoren.color.core.manager.DrawRecordManager
import com.ralbetec.jalnoren.color.core.v2.records.BasePaintRecord
import com.ralbetec.jalnoren.color.core.v2.records.BrushPaintRecord
import com.ralbetec.jalnoren.color.core.v2.records.BucketPaintRecord
import com.ralbetec.jalnoren.color.ui.activity.main.ColorMainActivity
import com.ralbetec.jalnoren.color.util.route.PaintRouteTable
import com.ralbetec.jalnoren.color.util.route.RouteHelper
import io.reactivex.functions.Consumer
import kotlin.collections.random
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Interceptor

@Route(
    path = "/Color_Color/Color"
)
class PluginColor : IColorMain, IARouteBaseProvider {

    /**
     * Picks a random avatar id from the known list and a nickname of Princess plus a number from
     * 100000 to 999999, then stores the flag that keeps permissionAgreeInit from doing this again.
     */
    private fun initRandomUserInfo() {
        UserManager.setUserAvatar(AvatarDataEnum.avatarDataList.random().id)
        UserManager.setUserNickname(
            "Princess" + Random.nextInt(100000, 1000000)
        )//存到槽位中，下次调用这里时就为true
        // The flag is written last, so a run interrupted before this point is simply repeated on
        // the next start.
        KidsSpUtil.put(SpKeyAccount.RandomUserInfo, true)
    }

    /**
     * The device id is not used; each DEVICE_INIT event starts one more user init request on a new
     * scope on the default dispatcher.
     */
    private fun onDeviceInit(deviceId: String) {
        CoroutineScope(Dispatchers.Default).launch {
            CommunityRequestManager.userInit()
        }
    }

    /**
     * A new interceptor instance is created on every call.
     */
    override fun getInterceptor(): Interceptor = DataCheckInterceptor()

    /**
     * Starts the main coloring activity with no transition and reports true; with a null activity
     * it does nothing and reports false.
     */
    override fun isAvailable(activity: Activity?): Boolean {
        if (activity != null) {
            UIUtil.startActivity(
                activity,
                Intent(activity, ColorMainActivity::class.java)
            )
            activity.overridePendingTransition(0, 0);//隐藏动画效果
            return true
        }
        return false
    }

    override fun permissionAgreeInit() {
        //注册自定义适配器
        KidsGsonUtil.registerTypeAdapter(
            FieldDataBeanWrap::class.java,
            FieldDataBeanWrap.Deserializer()
        )
        // Each bean type gets its deserializer and serializer through separate registrations.
        KidsGsonUtil.registerTypeAdapter(
            FieldDataBeanWrap::class.java,
            FieldDataBeanWrap.Serializer()
        )
        KidsGsonUtil.registerTypeAdapter(
            StyleFieldDataBeanWrap::class.java,
            StyleFieldDataBeanWrap.Deserializer()
        )
        KidsGsonUtil.registerTypeAdapter(
            StyleFieldDataBeanWrap::class.java,
            StyleFieldDataBeanWrap.Serializer()
        )

        // Paint records are told apart by their dataType field, where bucket and brush select the
        // matching record subclass.
        KidsGsonUtil.registerTypeAdapterFactory(
            RuntimeTypeAdapterFactory.of(BasePaintRecord::class.java, "dataType", true, "bucket")
                .registerSubtype(BucketPaintRecord::class.java, "bucket")
                .registerSubtype(BrushPaintRecord::class.java, "brush")
        )

        //初始化数据
        val drawRecordManager = DrawRecordManager.getInstance()
        // Queued on the pool that executeOnMmkvPool uses under the name initRecord, so loading
        // records does not block this call.
        KidsThreadUtil.executeOnMmkvPool({ drawRecordManager.initThemeDrawRecords() }, "initRecord")

        // Once initRandomUserInfo has stored its flag, later starts skip the random profile.
        if (!SpKeyAccount.RandomUserInfo.hasValue()) {
            KidsThreadUtil.executeOnMmkvPool({
                initRandomUserInfo()
            }, "setRandomUserInfo")
        }

        CoroutineScope(Dispatchers.Default).launch {
            DomainRequestManager.initAreaDomain()
        }

        // If no web view is available, its route table is skipped, while the general route tables
        // below are still registered.
        WebViewManager.getWebView()?.setRouteTable(PaintRouteTable())
        RouteHelper.registerRouteTables()

        // Subscribes with this instance as the owner; each DEVICE_INIT event carrying a device id
        // string calls onDeviceInit.
        KidsRxBus.subscribe2(this, KidsEvent.DEVICE_INIT, Consumer<String> { deviceId ->
            onDeviceInit(deviceId)
        })
    }

    /**
     * Mapping the user init response to Unit discards its content, so callers see only success, or
     * the failure it carries.
     */
    override suspend fun prepare(): Result<Unit> =
        //初始化用户信息
        CommunityRequestManager.userInit().map { }
}

package com.ralbetec.android.business2.liteapp.base.interfaces

import android.content.Context
import com.ralbetec.android.business2.liteapp.base.bean.LiteAppBean
import com.ralbetec.android.business2.liteapp.base.callback.OnAntiAddictionSettingCallback
import com.ralbetec.android.business2.liteapp.base.callback.OnCollectionCallback
import com.ralbetec.android.business2.liteapp.base.callback.OnFeedbackCallback
import com.ralbetec.android.business2.liteapp.base.callback.OnForbiddenCallback
import com.ralbetec.android.business2.liteapp.base.callback.OnOpenCallback
import com.ralbetec.android.business2.liteapp.base.callback.graft.IAggBusinessService
import com.ralbetec.android.business2.liteapp.base.callback.graft.IBusinessGraftCallback
import com.ralbetec.android.business2.liteapp.base.callback.graft.IGraftAccountService

/**
 * 轻应用模块的对外方法（即外部需要调用该模块的方法）
 */
interface IAggApp : IService {

    /**
     * 获取 SDK 的名称
     */
    override fun getServiceName(): String = "AggApp"

    /**
     * 获取 SDK 的版本
     */
    fun getVersionName(): String

    /**
     * 是否开启调试模式
     */
    fun isDebug(): Boolean

    /**
     * 初始化
     */
    fun init(): IAggApp

    /**
     * 设置是否调试模式
     */
    fun setDebug(isDebug: Boolean): IAggApp

    /**
     * 打开指定嫁接类型的轻应用
     */
    fun openGraft(context: Context, graftType: String)

    /**
     * 打开指定的轻应用
     */
    fun open(context: Context, liteAppBean: LiteAppBean, openCallback: OnOpenCallback)


    /**
     * 关闭当前应用
     * */
    fun close()

    /**
     * 获取嫁接名称
     * */
    fun getGraftName(graftType: String):String

    /**
     * 获取嫁接数据
     * */
    fun getGraftData(graftType: String): String


    /**
     * 设置分龄
     * */
    fun setAgeGroup(ageGroup: String): IAggApp

    /**
     * 设置禁用回调
     * */
    fun setForbiddenCallback(callback: OnForbiddenCallback):IAggApp

    /**
     * 设置收藏回调
     * */
    fun setCollectionCallback(callback: OnCollectionCallback):IAggApp

    /**
     * 设置反馈回调
     * */
    fun setFeedbackCallback(callback: OnFeedbackCallback):IAggApp

    /**
     * 设置防沉迷设置回调
     * */
    fun setAntiAddictionCallback(callback: OnAntiAddictionSettingCallback): IAggApp

    /**
     * 设置账号服务
     * */
    fun setAccountService(service: IGraftAccountService):IAggApp

    /**
     * 设置嫁接业务回调
     * */
    fun setBusinessGraftCallback(callback: IBusinessGraftCallback): IAggApp

    /**
     * 设置业务服务
     * */
    fun setBusinessService(service: IAggBusinessService):IAggApp
}

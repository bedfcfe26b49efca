/*
 * Sets up and hands out the network client for a game product, keyed by its productID, and caches
 * one RequestServiceV2 built from it. getNetwork initializes on first use: registerProjectInfo
 * stores the product details in ProjectHelper, configureNetwork sets encryption, cookie
 * persistence, cache and timeouts on the tagged client, and initNetwork then adds the RxJava2 call
 * adapter and a scalars converter. createService retries once, after a fresh initialization, if
 * create throws IllegalStateException.
 */
package com.ralbetec.android.protocolagent.implementation.base.network

import android.content.Context
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.gameengine.base.GameProductInfoBean
import com.ralbetec.android.gameengine.base.business.ifs.IGameEngine
import com.ralbetec.android.gameengine.base.engine.BBGameEngineHelper
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.network.IBBNetwork
import com.ralbetec.jalnoren.network.bean.NestedProductInfo
import com.ralbetec.jalnoren.network.cache.model.CacheMode
import com.ralbetec.jalnoren.network.encrypt.EncryptTypeEnum
import com.ralbetec.jalnoren.network.util.ProjectHelper
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

internal object RequestManagerV2 {
    /**
     * Double-checked locking in getRequestService relies on this being volatile so that other
     * threads see the finished service.
     */
    @Volatile
    private var requestService: RequestServiceV2? = null
    /**
     * Set once by configureNetwork and shared by all products, so later getNetwork calls for any
     * productID skip setup.
     */
    private var hasInit = false
    private fun initNetwork(gameProductInfoBean: GameProductInfoBean) {
        configureNetwork(gameProductInfoBean)
        val network = getNetwork(gameProductInfoBean)
        if (network != null) {
            network.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            network.addConverterFactory(PackageScalarsConvertFactory.create())
        }
    }

    private fun configureNetwork(gameProductInfoBean: GameProductInfoBean) {
        registerProjectInfo(gameProductInfoBean)
        // Cache size works out to 10 MiB, cache time to 2592000 (30 days in seconds), and each
        // timeout is 10.
        val network: IBBNetwork = BBNetwork.getByTag(gameProductInfoBean.productID)
            .setEncryptType(EncryptTypeEnum.AES)
            .init()
            .setPersistence(true,
                BBModuleManager.getContext()
                    .getSharedPreferences("" + gameProductInfoBean.productID + "-CookiePersistence", Context.MODE_PRIVATE)
            )
            .setCacheMode(CacheMode.DEFAULT)
            .setCacheSize(10L * 1024 * 1024)
            .setCacheTime(30L * 24 * 60 * 60)
            .setRetryCount(1)
            .setConnectTimeout(10)
            .setReadTimeout(10)
            .setWriteTimeout(10)
        val gameEngine: IGameEngine? = BBGameEngineHelper.getGameEngine()
        // Without a game engine, logging stays on.
        network.setLog(gameEngine?.isDebugMode() ?: true)
        hasInit = true
    }

    private fun registerProjectInfo(gameProductInfoBean: GameProductInfoBean) {
        val nestedProductInfo: NestedProductInfo = NestedProductInfo.create(
            gameProductInfoBean.productID, "YOUR_PRODUCT_KEY", "YOUR_SECRET_KEY",
            gameProductInfoBean.projectID, ProjectHelper.getChannelId().toString(), ProjectHelper.getChannelCode(),
            gameProductInfoBean.verID, gameProductInfoBean.verCode, gameProductInfoBean.packageName
        )
        ProjectHelper.setNestedProductInfo(nestedProductInfo)
    }

    /**
     * 获取用于请求的api类对象，相当于[retrofit.create]
     *
     * @param cls                泛型T
     * @param gameProductInfoBean 产品信息Bean
     * @return 返回用于请求的api类
     */
    fun <T> createService(cls: Class<T>?, gameProductInfoBean: GameProductInfoBean): T? {
        return try {
            val network = getNetwork(gameProductInfoBean)
            network?.create(cls)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
            // Initializes again and retries once; a second IllegalStateException propagates to the
            // caller.
            initNetwork(gameProductInfoBean)
            val network = getNetwork(gameProductInfoBean)
            network?.create(cls)
        }
    }

    fun getRequestService(gameProductInfoBean: GameProductInfoBean): RequestServiceV2? {
        // The first call fixes the service for its product, and later calls return that same
        // service whatever bean they pass.
        if (requestService == null) {
            synchronized(RequestService::class.java) {
                if (requestService == null) {
                    requestService = createService(RequestServiceV2::class.java, gameProductInfoBean)
                }
            }
        }
        return requestService
    }

    fun getNetwork(gameProductInfoBean: GameProductInfoBean): IBBNetwork? {
        // An empty productID uses the default client and never triggers initialization.
        if (gameProductInfoBean.productID.isEmpty()) {
            return BBNetwork.getDefault()
        }
        if (!hasInit) {
            initNetwork(gameProductInfoBean)
        }
        return BBNetwork.getByTag(gameProductInfoBean.productID)
    }
}

/*
 * Builds the package server requests and returns them as RxJava Observables. Each instance creates
 * its GameApiService from the shared default network object. Where an endpoint takes a full URL,
 * the fetch methods join a host and path from UrlManager. Every fetch method adds BBPackManager's
 * resource type and the fixed engine version values from the companion object, then hands the call
 * to the service.
 */
package com.ralbetec.android.packmanager.net

import android.text.TextUtils
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.gameengine.base.business.ifs.IGameEngine
import com.ralbetec.android.packmanager.BBPackManager
import com.ralbetec.android.packmanager.bean.GameDownloadUrlResponse
import com.ralbetec.android.packmanager.bean.GameUpdataRequestBean
import com.ralbetec.android.packmanager.bean.GameUpdateInfoBeanRequest
import com.ralbetec.android.packmanager.bean.GameUpdateInfoBeanResponse
import com.ralbetec.android.packmanager.bean.ServiceGameInfoBeanResponse
import com.ralbetec.android.packmanager.net.business.BusinessXXTeaConverterFactory
import com.ralbetec.android.protocolagent.base.UrlManager
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.network.BaseResponse
import io.reactivex.Observable

/**
 * 处理各项网络请求。
 *
 */
class GameApiPresenter {

    private val apiService: GameApiService

    /**
     * The converter factory is added to the default network object before create, so it is already
     * registered when the service is built.
     */
    init {
        // 业务端加密网络请求。
        BBNetwork.getDefault().addConverterFactory(BusinessXXTeaConverterFactory.create())
        apiService = BBNetwork.getDefault().create(GameApiService::class.java)
    }

    fun fetchGameUpdateInfo(list: List<Any>): Observable<BaseResponse<GameUpdateInfoBeanResponse>> {
        val url: String = UrlManager.getInstance().getPackageDataHost() + UrlManager.getInstance().getCheckUpdatePath()

        val packageRequest = GameUpdateInfoBeanRequest()
        // Because of type erasure, this cast accepts any List without checking its elements, so
        // callers must pass only GameUpdataRequestBean items.
        @Suppress("UNCHECKED_CAST")
        packageRequest.packageResultList = list as List<GameUpdataRequestBean>
        packageRequest.ResourceTypeCode = BBPackManager.getSingleton().getResourceType()
        packageRequest.GECocos2DVerID = GECocos2DVerID
        packageRequest.GEUnity2D = GEUnity2D
        packageRequest.GEUnity3D = GEUnity3D
        return apiService.postGameUpdateInfo(url, packageRequest)
    }

    /**
     * 获取下载链接，激励视频可用时携带其token请求。
     */
    fun fetchDownloadUrl(packageID: Int): Observable<BaseResponse<GameDownloadUrlResponse>> {
        val gameEngineComponent =
            BBModuleManager.getModule("game_engine") as? IGameEngine
        val rewardAdService = gameEngineComponent?.gameRewardAdService

        // Takes the reward path only when game_engine is an IGameEngine whose reward service is
        // loaded and has a non-empty current game id. A missing module or an unloaded ad falls
        // back to the normal URL.
        return if (gameEngineComponent != null &&
            rewardAdService != null &&
            rewardAdService.isLoaded() &&
            !TextUtils.isEmpty(rewardAdService.getCurrentGameId())) {
            val resourceTypeCode = BBPackManager.getSingleton().getResourceType()
            // Uses the fixed relative path from GameApiService, resolved against the network base
            // URL rather than the UrlManager host, and sends the current game id as
            // motivateAdToken.
            apiService.fetchMotivateAdDownloadUrl(
                packageID, resourceTypeCode
                , GECocos2DVerID, GEUnity2D, GEUnity3D, 1, 0,
                rewardAdService.getCurrentGameId())
        } else {
            //正常流程获取下载链接
            val url: String = UrlManager.getInstance().getPackageDataHost() + UrlManager.getInstance()
                .getPackageFilePath()
            val resourceTypeCode = BBPackManager.getSingleton().getResourceType()
            // Sends the same retry count 1 and level 0 as the reward path, plus isReadConfig 1.
            apiService.fetchDownloadUrl(
                url, packageID, resourceTypeCode,
                GECocos2DVerID, GEUnity2D, GEUnity3D, 1, 0, 1
            )
        }
    }


    fun fetchServiceGameInfo(ids: IntArray): Observable<BaseResponse<ServiceGameInfoBeanResponse>> {
        val url: String = UrlManager.getInstance().getPackageDataHost() + UrlManager.getInstance().getPackageInfoPath()

        // Ids are comma-joined and the trailing comma is cut: [3, 7] gives "3,7," and then "3,7".
        // An empty array gives an empty string.
        val pIds = StringBuilder()
        for (mPackageID in ids) {
            pIds.append(mPackageID).append(",")
        }
        var packageIdsParams = pIds.toString()
        if (packageIdsParams.endsWith(",")) {
            packageIdsParams = packageIdsParams.substring(0, packageIdsParams.length - 1)
        }
        val resourceTypeCode = BBPackManager.getSingleton().getResourceType()
        return apiService.fetchServiceGameInfo(
            url, packageIdsParams, resourceTypeCode,
            GECocos2DVerID, GEUnity2D, GEUnity3D, 1
        )

    }

    /**
     * These same three values are sent as the engine version parameters in every request built
     * here.
     */
    companion object {
        private const val GECocos2DVerID = 1000000
        private const val GEUnity2D = 1000000
        private const val GEUnity3D = 1000000
    }
}

/*
 * Asks a remote service about resource packages through two entry points, each sending one POST
 * request. checkPackageUpdate reads the installed resources from ResourceManager, keeps those with
 * numeric package ids and posts an update check. getResourcePackageInfo turns a list of package
 * identifiers into a file-info query. Both pick the test or production host, call the Retrofit
 * service on the IO scheduler and pass the caller either the response data or null through a
 * callback. The only state they share is the service instance and the two host strings in the
 * companion.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.model

import com.ralbetec.android.business2.liteapp.base.BbLiteApp
import com.ralbetec.android.bussiness2.liteapp.agg.model.callback.ICheckUpdateGamePackageInfoCallBack
import com.ralbetec.android.bussiness2.liteapp.agg.model.callback.IGamePackageInfoCallBack
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.GameUpdataRequestBean
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.GameUpdateInfoBeanRequest
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.GameUpdateInfoBeanResponse
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.ResourceInfoBean
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.ResourceInfoListRes
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.ResourcePackageInfoQueryBean
import com.ralbetec.android.bussiness2.liteapp.agg.model.entity.ResourcePackageQueryBean
import com.ralbetec.android.bussiness2.liteapp.agg.resource.ResourceManager
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.network.BaseResponse
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 接入层资源Model
 * 1 提供获取资源包信息的方法
 * 2 提供检测资源包信息的方法
 */
internal class GraftResourceModel {
    companion object {

        /**
         * Host prefixes for the two environments; each call appends its endpoint path to one of
         * them.
         */
        private var testBaseUrl = "http://test-api.example/"
        private var baseUrl = "https://api.example/"
    }

    private val service: GraftResourceService =
        BBNetwork.getDefault().create(GraftResourceService::class.java)

    /**
     * Sends the update check for installed packages; the result arrives on an IO thread, so a
     * caller that touches UI must switch threads itself.
     */
    fun checkPackageUpdate(
        isDebug: Boolean,
        iGamePackageInfoCallBack: ICheckUpdateGamePackageInfoCallBack
    ) {
        //1 从ResourceManager取数据
        val installedResources = ResourceManager.loadInstalledResources()

        // With no installed resources, no request is made and the callback is never invoked.
        if (!installedResources.isNullOrEmpty()) {
            //2 根据调试模式选择测试或正式环境
            val baseUrl = if (isDebug) {
                testBaseUrl
            } else {
                baseUrl
            }
            // Only beans whose packageID parses as an Int are kept; for example "1024" passes and
            // "abc" or "" are dropped.
            val list = mutableListOf<ResourceInfoBean>()
            //先过滤一下无用的脏数据
            for (bean in installedResources.filterNotNull()) {
                val packageIntToIntResult = bean.packageID.toIntOrNull()
                if (packageIntToIntResult != null) {
                    list.add(bean)
                }
            }
            //3 提供检测资源包信息的方法
            val beanRequests = mutableListOf<GameUpdataRequestBean>()
            // The ids were already checked, so the non-local return that would skip a bean does
            // not trigger here.
            list.forEachIndexed { _, resourceInfoBean ->
                val requestBean = GameUpdataRequestBean().apply {
                    this.packageID =
                        resourceInfoBean.packageID.toIntOrNull() ?: return@forEachIndexed
                    this.packageIdent = resourceInfoBean.packageIdent
                    // A bean without langFileInfo is requested with the language "zh".
                    this.lang = resourceInfoBean.langFileInfo?.lang ?: "zh"
                }
                beanRequests.add(requestBean)
            }
            // The type code and the three engine values are the same constants that
            // getResourcePackageInfo sends.
            val requestBean: GameUpdateInfoBeanRequest = GameUpdateInfoBeanRequest().apply {
                this.packageResultList = beanRequests
                this.ResourceTypeCode = "X2"
                this.GECocos2DVerID = 1000000
                this.GEUnity2D = 1000000
                this.GEUnity3D = 1000000
            }

            service.queryPackageUpdate(
                baseUrl + "PackageData/CheckPackageUpdate", requestBean
            )
                .subscribeOn(Schedulers.io())// 切换到IO线程处理网络请求
                .observeOn(Schedulers.io())  // 切换到IO线程处理请求结果
                .subscribe(object :
                    Observer<BaseResponse<GameUpdateInfoBeanResponse>> {
                    override fun onNext(resourceInfoListRes: BaseResponse<GameUpdateInfoBeanResponse>) {
                        // A response with a null data field or an empty packageInfoList is
                        // reported as null, the same as a failure.
                        if (resourceInfoListRes.data?.packageInfoList.isNullOrEmpty()) {
                            deliver(null)
                        } else {
                            deliver(resourceInfoListRes.data)
                        }
                    }

                    // Network or parsing errors also produce null, so the callback cannot tell "no
                    // updates" from "request failed".
                    override fun onError(e: Throwable) {
                        deliver(null)
                    }

                    override fun onComplete() {

                    }

                    // The Disposable is not kept, so once subscribed the request cannot be
                    // cancelled from this class.
                    override fun onSubscribe(d: Disposable) {

                    }

                    /**
                     * 将执行结果回调给接收者
                     *
                     */
                    fun deliver(resourceInfoListRes: GameUpdateInfoBeanResponse?) {
                        iGamePackageInfoCallBack?.onResult(resourceInfoListRes)
                    }
                })
        }
    }

    /**
     * Both endpoints are POSTs whose URL is supplied at call time and carry the same
     * dynamic-header entry.
     */
    interface GraftResourceService {
        /**
         * 获取资源包安装详情信息
         */
        @POST
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        fun queryPackageFileInfo(
            @Url url: String?,
            @Body query: ResourcePackageQueryBean
        ): Observable<BaseResponse<ResourceInfoListRes>>

        /**
         * 检测是否有可更新升级的包（请求参数）
         */
        @POST
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        fun queryPackageUpdate(
            @Url url: String?,
            @Body gameUpdateInfoBeanRequest: GameUpdateInfoBeanRequest
        ): Observable<BaseResponse<GameUpdateInfoBeanResponse>>
    }

    /**
     *提供获取资源包信息的方法
     */
    fun getResourcePackageInfo(
        packageIdnets: List<String>,
        iGamePackageInfoCallBack: IGamePackageInfoCallBack
    ) {
        // Empty identifiers are skipped; an input list of only empty strings still sends a request
        // with an empty query list.
        val queryBeanList = mutableListOf<ResourcePackageInfoQueryBean>()
        //先过滤一下无用的脏数据
        packageIdnets.forEach { gamePackId ->
            if (gamePackId.isNotEmpty()) {
                val queryBean = ResourcePackageInfoQueryBean(gamePackId)
                queryBeanList.add(queryBean)
            }
        }
        val bean = ResourcePackageQueryBean(
            queryBeanList,
            ResourceTypeCode = "X2",
            GECocos2DVerID = 1000000,
            GEUnity2D = 1000000,
            GEUnity3D = 1000000,
        )

        //1 根据调试模式选择测试或正式环境
        val baseUrl =
            if (BbLiteApp.Assists.getAggApp()?.isDebug() == true) {
                testBaseUrl
            } else {
                baseUrl
            }

        // Unlike checkPackageUpdate, this always sends a request, even for an empty input list.
        service.queryPackageFileInfo(
            baseUrl + "PackageData/GetPackageFileInfoData", bean
        )
            .subscribeOn(Schedulers.io())// 切换到IO线程处理网络请求
            .observeOn(Schedulers.io())  // 切换到IO线程处理请求结果
            .subscribe(object : Observer<BaseResponse<ResourceInfoListRes>> {
                override fun onNext(resourceInfoListRes: BaseResponse<ResourceInfoListRes>) {
                    // Null data or an empty packageFileResultList is reported as null, and so are
                    // errors in onError.
                    if (resourceInfoListRes.data?.packageFileResultList.isNullOrEmpty()) {
                        deliver(null)
                    } else {
                        deliver(resourceInfoListRes.data)
                    }
                }

                override fun onError(e: Throwable) {
                    deliver(null)
                }

                override fun onComplete() {

                }

                override fun onSubscribe(d: Disposable) {

                }

                /**
                 * 将执行结果回调给接收者
                 *
                 */
                fun deliver(resourceInfoListRes: ResourceInfoListRes?) {
                    iGamePackageInfoCallBack?.onResult(resourceInfoListRes)
                }
            })
    }
}

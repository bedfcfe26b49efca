/*
 * Loads the membership purchase page. loadData fetches package definitions from VipRepo, and
 * assembleVipPackageUIList groups their product IDs by Google purchase type. loadBillingInfo then
 * suspends while BillingManager queries those products, racing a five-second timeout job. The
 * store details are matched to package beans and built into two sorted lists, and the result is
 * posted to uiStateLive, moving from Loading to Success, Empty or Error. The loader, timeout and
 * refresh coroutines each keep one job field, so a new call cancels the previous one, and a
 * SparseArray separately caches SKU IDs for later lookup.
 */
package com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.viewmodel

import android.util.SparseArray

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.android.billingclient.api.ProductDetails
import com.ralbetec.android.account.ordercenter.bean.VipPackageAndPayChannelListBean
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.google.BillingManager
import com.ralbetec.android.google.interfaces.IGoogleQueryCallback
import com.ralbetec.jalnoren.recommend.overseas.account.vip.VipPageState
import com.ralbetec.jalnoren.recommend.overseas.account.vip.bean.VipPackageInfoBeanExt
import com.ralbetec.jalnoren.recommend.overseas.account.vip.bean.VipPackageUIBean
import com.ralbetec.jalnoren.recommend.overseas.account.vip.helper.VipPackageBusinessHelper
import com.ralbetec.jalnoren.recommend.overseas.account.vip.repository.VipRepo

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class VipVModel : ViewModel() {
    // 选中的会员套餐信息
    var selectedPackage: VipPackageUIBean? = null
    var pageFrom: String? = ""
    var skuId: String? = ""
    var productCode: String? = ""
    var payChannel: String? = ""
    var orderId: String? = ""
    var groupTitle: String? = ""
    var couponCode: String? = ""

    // Coroutine 操作对象
    private var loadDataJob: Job? = null
    /**
     * timeoutJob is shared between startTimeoutJob and the billing callbacks. Once it is no longer
     * active, a late callback returns without resuming.
     */
    private var timeoutJob: Job? = null
    private var refreshJob: Job? = null

    //设置挂起请求超时时间
    private val timeoutMillis: Long = 5000L

    // 聚合 UI 状态
    private val _uiStateLive = MutableLiveData<State<VipPageState>>()
    val uiStateLive: LiveData<State<VipPageState>> = _uiStateLive

    //会员套餐信息的缓存Map
    private val packageCache = SparseArray<List<String>>()

    // 仓库
    private val repository: VipRepo by lazy { VipRepo() }

    /**
     * 安全执行非挂起操作
     */
    private fun <T> CancellableContinuation<T>.resumeSafely(block: () -> Unit) {
        try {
            // Resuming an already resumed continuation throws. The isActive check and the catch
            // let the timeout and the billing callback race, with only the first to arrive taking
            // effect.
            if (isActive) block()
        } catch (e: Throwable) {
        }
    }

    /**
     * 开启超时任务
     */
    private fun startTimeoutJob(continuation: CancellableContinuation<Pair<List<VipPackageUIBean>, List<VipPackageUIBean>>>) {
        timeoutJob?.cancel()
        // If the store has not answered after timeoutMillis (5000 ms), the waiting loadBillingInfo
        // fails with a bare Exception, which assembleVipPackageUIList turns into State.Error with
        // a null message.
        timeoutJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                delay(timeoutMillis)
                continuation.resumeSafely {
                    continuation.resumeWithException(Exception())
                }
            }
        }
    }

    /**
     * 组装会员套餐信息
     */
    private fun assemblePackageDataLists(
        productDetailsMap: Map<String, ProductDetails>,
        vipPackageInfoBeanList: List<VipPackageInfoBeanExt>
    ): Pair<List<VipPackageUIBean>, List<VipPackageUIBean>> {
        val futureVipSuperList = mutableListOf<VipPackageUIBean>()
        val vipPackageList = mutableListOf<VipPackageUIBean>()

        // Iteration is driven by the store response, so a package whose product the store did not
        // return is dropped. A matched bean whose group is neither 3017 nor 2001 is also dropped.
        // find takes the first bean with the same product ID, and 2001 beans are listed before
        // 3017 ones, so an ID present in both groups lands in the 2001 list.
        productDetailsMap.values.forEach { productDetails ->
            vipPackageInfoBeanList.find { it.vipPackageInfoBean.apple_ProductID == productDetails.productId }
                ?.let { vipPackageInfoBeanExt ->
                    when (vipPackageInfoBeanExt.vipGroupID) {
                        //Google 支付商品数据
                        3017 -> vipPackageList.add(
                            VipPackageUIBean.create(
                                productDetails,
                                vipPackageInfoBeanExt
                            )
                        )
                        //svip的GoogleSub商品数据
                        2001 -> futureVipSuperList.add(
                            VipPackageUIBean.create(
                                productDetails,
                                vipPackageInfoBeanExt
                            )
                        )
                    }
                }
        }

        // 给数据设置默认选择套餐：保证每个数据至少有一个默认选择
        vipPackageList.firstOrNull { it.isDefault } ?: vipPackageList.firstOrNull()
            ?.apply { isDefault = true }

        // Applies the same rule as the 3017 list above. For example, [a, b] with neither marked
        // makes a the default, while [a, b] with b already default is left as is. The mark is set
        // before sorting, so the default need not end up first.
        futureVipSuperList.firstOrNull { it.isDefault } ?: futureVipSuperList.firstOrNull()
            ?.apply { isDefault = true }

        // 再按 排序字段组装vip数据升序排序
        val comparator: Comparator<VipPackageUIBean> =
            Comparator { packageInfo1, packageInfo2 ->
                val index1 = packageInfo1.sortIndex
                val index2 = packageInfo2.sortIndex
                index1.compareTo(index2)
            }
        // Sorting is ascending by sortIndex. sortWith is stable, so equal indexes keep the order
        // in which the store map yielded them.
        futureVipSuperList.sortWith(comparator)
        vipPackageList.sortWith(comparator)

        //先返回 3017 分组的数据，再返回 2001 分组的数据
        return Pair(
            vipPackageList,
            futureVipSuperList,
        )
    }

    /**
     * 加载并合并商品的详细信息
     */
    private suspend fun loadBillingInfo(
        productMap: Map<String, List<String>>?,
        b: List<VipPackageInfoBeanExt>?
    ): Pair<List<VipPackageUIBean>, List<VipPackageUIBean>> = suspendCancellableCoroutine { continuation ->
        startTimeoutJob(continuation)
        // With no product IDs or no beans there is nothing to query, so the call resumes at once
        // with two empty lists. The pending timeout later finds the continuation inactive and does
        // nothing.
        if (!productMap.isNullOrEmpty() && !b.isNullOrEmpty()) {
            BillingManager.getInstance().queryAllProducts(productMap, object :
                IGoogleQueryCallback<Map<String, ProductDetails>> {
                override fun onQuerySuccess(productDetailsMap: Map<String, ProductDetails>) {
                    // A callback arriving after the timeout fired is ignored. Otherwise the timer
                    // is cancelled before resuming, so it cannot fire afterwards.
                    if (timeoutJob?.isActive == false) return
                    timeoutJob?.cancel()
                    val data = assemblePackageDataLists(productDetailsMap, b)
                    continuation.resumeSafely {
                        continuation.resume(data)
                    }
                }

                override fun handleQueryFail(exception: Exception?, errorCode: Int) {
                    if (timeoutJob?.isActive == false) return
                    timeoutJob?.cancel()
                    // handleQueryFail may pass a null exception, so a bare Exception is used
                    // instead to give resumeWithException a non-null value.
                    val error = exception ?: Exception()
                    continuation.resumeSafely {
                        continuation.resumeWithException(error)
                    }
                }

                override fun onQueryFail(e: Exception) {
                    if (timeoutJob?.isActive == false) return
                    timeoutJob?.cancel()
                    continuation.resumeSafely {
                        continuation.resumeWithException(e)
                    }
                }
            })
        } else {
            continuation.resumeSafely {
                continuation.resume(Pair(listOf(), listOf()))
            }
        }
    }

    /**
     * 组装全量的会员套餐数据：现在包括：VIP产品套餐，SVIP产品套餐
     */
    private suspend fun assembleVipPackageUIList(bean: VipPackageAndPayChannelListBean?): State<VipPageState> {
        // A null response yields State.Empty without querying the store.
        if (bean == null) return State.Empty

        //Google 谷歌支付数据
        val googleMap: MutableMap<String, MutableList<String>> = LinkedHashMap()
        // Product IDs are bucketed by purchase type. For example, product list [A type 1, B type
        // 0] and package list [C type 1] give {PAY_GOOGLE_SUBSCRIBE: [A, C],
        // PAY_GOOGLE_CONSUMABLE: [B]}. The LinkedHashMap keeps keys in first-insertion order, and
        // an ID found in both lists is added twice.
        bean.packageInfoProductList.forEach { vipInfo ->
            //1:连续订阅
            val key = if (1 == vipInfo.subscribeType) {
                "PAY_GOOGLE_SUBSCRIBE"
            } else {
                "PAY_GOOGLE_CONSUMABLE"
            }
            googleMap.getOrPut(key) { mutableListOf() }.add(vipInfo.apple_ProductID)
        }

        //VIP/SVIP 谷歌订阅渠道数据
        bean.packageInfoList.forEach { vipInfo ->
            //1:连续订阅
            val key = if (1 == vipInfo.subscribeType) {
                "PAY_GOOGLE_SUBSCRIBE"
            } else {
                "PAY_GOOGLE_CONSUMABLE"
            }
            googleMap.getOrPut(key) { mutableListOf() }.add(vipInfo.apple_ProductID)
        }

        // Each bean is tagged with its group, 2001 for packageInfoList and 3017 for
        // packageInfoProductList, plus its position within its own source list.
        val vipPackageInfoBeanList = mutableListOf<VipPackageInfoBeanExt>()

        //VIP/SVIP 谷歌订阅渠道数据组装
        bean.packageInfoList.forEachIndexed { index, vipPackageInfoBean ->
            vipPackageInfoBeanList.add(
                VipPackageInfoBeanExt(
                    2001,
                    vipPackageInfoBean,
                    index
                )
            )
        }

        //Google 谷歌渠道数据组装
        bean.packageInfoProductList.forEachIndexed { index, vipProductPackageInfoBean ->
            vipPackageInfoBeanList.add(
                VipPackageInfoBeanExt(
                    3017,
                    vipProductPackageInfoBean,
                    index
                )
            )
        }

        return try {
            //获取商品信息
            val pair = loadBillingInfo(googleMap, vipPackageInfoBeanList)
            val vipInfoListData = VipPageState(
                pair.first
            )
            val data = vipInfoListData.dataOrNull
            // Success is posted only when dataOrNull of the built state is non-empty; otherwise
            // the result is Empty.
            if (data.isNullOrEmpty()) State.Empty else State.Success(vipInfoListData)
        } catch (e: Exception) {
            // Cancellation is rethrown, so cancelling loadDataJob stops the coroutine instead of
            // being reported as State.Error.
            if (e is CancellationException) throw e
            e.printStackTrace()
            State.Error(e.message, e)
        }
    }

    /**
     * 获取套餐列表数据
     */
    fun loadData() {
        // Cancelling the previous load keeps a slower, older request from overwriting the newer
        // state.
        loadDataJob?.cancel()
        loadDataJob = viewModelScope.launch {
            _uiStateLive.value = State.Loading
            // viewModelScope runs on the main dispatcher, so LiveData.value is set directly before
            // and after this suspending repository call.
            val result = repository.getVipSuperAndProductPackage(1)
            if (result.isSuccess) {
                val vipPackageAndPayChannelListBean = result.getOrNull()
                _uiStateLive.value = assembleVipPackageUIList(vipPackageAndPayChannelListBean)
            } else {
                val exception = result.exceptionOrNull()
                _uiStateLive.value = State.Error(exception?.message, exception)
            }
        }
    }

    /**
     * 刷新产品数据
     */
    fun refreshVipPackage(list: List<VipPackageUIBean>, callback: () -> Unit) {
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            withContext(Dispatchers.IO) {
                // refreshBeans runs on the IO dispatcher. The callback then runs back on the
                // scope's main dispatcher, and runCatching discards any exception it throws. If a
                // newer call replaces refreshJob first, the older callback never runs.
                VipPackageBusinessHelper.refreshBeans(list)
            }
            callback.runCatching {
                invoke()
            }
        }
    }

    /**
     * 缓存过滤后的Bean数据
     */
    fun cacheFilteredPackages(vipDataList: List<VipPackageUIBean>) {
        if (vipDataList.isEmpty()) return
        //Google 渠道数据
        val googleList = vipDataList.filter { it.isSubscribeType }
        val list = googleList.map { it.skuId }
        if (list.isNotEmpty()) {
            packageCache.put(3017, list)
        }
    }

    /**
     *获取现有缓存
     */
    fun getPackageList(isSVip: Boolean): List<String> {
        // An empty cache returns an empty list at once. Otherwise true reads key 2001 with an
        // empty-list default, and false reads key 3017.
        if (packageCache.size() == 0) return emptyList()
        return if (isSVip) {
            packageCache.get(2001, emptyList())
        } else {
            packageCache.get(3017)
        }
    }
}

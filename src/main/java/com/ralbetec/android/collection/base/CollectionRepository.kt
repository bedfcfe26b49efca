/*
 * Wraps the collection model's Rx network calls as suspend functions that return a Kotlin Result.
 * Each call runs on Dispatchers.IO and awaits the first emitted response. A non-success response
 * becomes a NetApiException failure, other errors are converted with NetApiException.toResult, and
 * cancellation is rethrown.
 */
package com.ralbetec.android.collection.base

import com.ralbetec.android.business2.busnetwork.ktcoroutines.NetApiException
import com.ralbetec.android.collection.base.bean.CollectServiceBean
import com.ralbetec.android.collection.base.bean.MyCollectionIDListServiceBean
import com.ralbetec.android.collection.base.model.CollectionModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal class CollectionRepository {

    /**
     * Created on first use and then shared by both calls.
     */
    private val model by lazy { CollectionModel() }

    /**
     * 获取我的收藏ID列表
     */
    suspend fun getMyCollectIDList(): Result<MyCollectionIDListServiceBean?> {
        return try {
            val response = withContext(Dispatchers.IO) { model.fetchMyCollectIdList().awaitFirst() }
            if (response.isSuccess) {
                Result.success(response.data)
            } else {
                // A missing code becomes "unknown_error", so the failure always carries a code.
                Result.failure(NetApiException(response.code ?: "unknown_error", response.message))
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates; otherwise the Throwable catch
            // below would turn it into a failed Result.
            throw e
        } catch (e: Throwable) {
            NetApiException.toResult(e)
        }
    }

    /**
     * 提交收藏数据
     */
    suspend fun postCollect(list: List<CollectServiceBean?>?): Result<List<CollectServiceBean>?> {
        return try {
            // The list, nulls included, is passed to the model as given; successful data may still
            // be null.
            val response = withContext(Dispatchers.IO) { model.submitCollect(list).awaitFirst() }
            if (response.isSuccess) {
                Result.success(response.data)
            } else {
                Result.failure(NetApiException(response.code ?: "unknown_error", response.message))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            NetApiException.toResult(e)
        }
    }

}

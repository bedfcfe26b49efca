/*
 * Submits user feedback to the business server: submitFeedback builds a FeedbackRequest from
 * content, contract and fromPage, posts it through a lazily created Retrofit service on the IO
 * dispatcher, and folds the outcome into a State.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.repository

import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.framework.exts.transform
import com.ralbetec.jalnoren.network.BBNetwork
import com.ralbetec.jalnoren.network.BaseResponse
import com.ralbetec.jalnoren.recommend.overseas.base.network.request.feedback.FeedbackRequest
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.awaitFirst
import kotlinx.coroutines.withContext
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 意见反馈：把反馈内容提交到业务服务器
 */
class FeedbackRepo {

    interface Service {
        @Headers("dynamic-header:com.ralbetec.jalnoren.android.header.BusinessXXTeaHeader")
        @POST
        fun submitFeedback(@Url url: String, @Body request: FeedbackRequest): Observable<BaseResponse<Any>>
    }

    /**
     * Created on first use from the default BBNetwork instance and reused afterwards.
     */
    private val service by lazy { BBNetwork.getDefault().create(Service::class.java) }

    /**
     * 提交意见反馈；来源页作为反馈的标签一起提交
     */
    suspend fun submitFeedback(content: String, contract: String, fromPage: String): State<Any> =
        runCatching {
            withContext(Dispatchers.IO) {
                // awaitFirst suspends until the Observable emits its first response; a network
                // error or an empty stream throws, and runCatching catches it.
                service.submitFeedback(FEEDBACK_URL, FeedbackRequest(content, contract, fromPage)).awaitFirst()
            }
        }.transform { response ->
            if (response != null && response.isSuccess()) State.Success(response.data) else State.Error(response?.message)
        }

    companion object {
        private const val FEEDBACK_URL = "https://api.example/Oversea/Feedback/SubmitFeedback"
    }
}

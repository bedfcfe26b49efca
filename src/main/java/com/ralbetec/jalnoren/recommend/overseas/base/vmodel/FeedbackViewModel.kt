/*
 * Submits feedback through a FeedbackRepo that is created on first use, and publishes the returned
 * State to observers as read-only LiveData via submitState. Each submitFeedback call cancels the
 * previous coroutine first, so only the latest submission can post a result.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.vmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.base.repository.FeedbackRepo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel，负责意见反馈数据请求与状态管理。
 */
class FeedbackViewModel : ViewModel() {
    private val repository: FeedbackRepo by lazy {
        createRepository()
    }

    private val mutableResult = MutableLiveData<State<Any>>()
    private val result: LiveData<State<Any>> = mutableResult

    /**
     * 意见反馈提交结果
     */
    fun submitState(): LiveData<State<Any>> = result

    private var job: Job? = null

    /**
     * 创建Repository对象
     */
    private fun createRepository(): FeedbackRepo = FeedbackRepo()

    /**
     * 提交意见反馈
     */
    fun submitFeedback(content: String, contract: String,fromPage:String) {
        // Cancelling the earlier job stops a slower, older request from overwriting the newer
        // request's result.
        job?.cancel()
        job = viewModelScope.launch {
            mutableResult.value = repository.submitFeedback(content, contract,fromPage)
        }
    }

}

/*
 * Sends user feedback through a repository on the view model's coroutine scope and exposes the
 * repository's result to the UI as observable state, keeping only the latest send alive.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.setting.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ralbetec.android.framework.exts.State
import com.ralbetec.jalnoren.recommend.overseas.base.repository.FeedbackRepo

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class FeedbackViewModel : ViewModel() {
    private val feedbackRepo by lazy {
        FeedbackRepo()
    }

    /**
     * Holds the most recent send so the next call can cancel it; it is null before the first send.
     */
    private var job: Job? = null

    private val _state = MutableLiveData<State<Any>>()
    val state: LiveData<State<Any>> = _state
    fun sendFeedback(content: String, contract: String, fromPage: String) {
        // Drop any feedback request that is still running
        job?.cancel()
        job = viewModelScope.launch {
            val result = feedbackRepo.submitFeedback(content, contract, fromPage)
            // viewModelScope runs on the main dispatcher, so value can be set directly instead of
            // through postValue.
            _state.value = result
        }
    }
}

/*
 * Drives a search screen from user intents. dispatchIntents turns typing and submit events into
 * two flows, the text shown in the input and a committed keyword, and launches handleSearch in
 * viewModelScope for submits and retries. handleSearch moves searchListState through Loading to a
 * result, empty or error state, and reports analytics for each outcome. contentState picks the
 * history view or the result view from the committed keyword. historyFlow maps the repository's
 * records into a newest-first list, and the history is loaded once at construction.
 */
package com.ralbetec.jalnoren.color.ui.activity.search

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope

import com.jalnoren.color.analytics.point.color.AioSearchUserPoint
import com.jalnoren.color.analytics.sharjah.point.SearchUserSharjahPoint
import com.jalnoren.color.app.AppGlobal
import com.jalnoren.color.app.DebugKeys
import com.jalnoren.color.net.ApiExceptionHandler
import com.jalnoren.color.utils.KidsAppUtil
import com.ralbetec.jalnoren.color.ui.activity.search.adapter.SearchHistoryItem
import com.ralbetec.jalnoren.color.ui.activity.search.state.HistoryUIState
import com.ralbetec.jalnoren.color.ui.activity.search.state.SearchContentUIState
import com.ralbetec.jalnoren.color.ui.activity.search.state.SearchListUIState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class SearchViewModel(private val repository: SearchRepository) : ViewModel() {

    // 键盘上输入的内容
    private val keywordInputState = MutableStateFlow<SearchKeywordState>(SearchKeywordState.UserInput(""))
    val keywordInputFlow: StateFlow<SearchKeywordState> = keywordInputState
    /**
     * Committed search keyword. It is set on submit and cleared only when the input becomes empty,
     * so unlike keywordInputState it does not follow every keystroke.
     */
    private val keyword = MutableStateFlow("")

    // 搜索结果
    val searchListState = MutableStateFlow<SearchListUIState>(SearchListUIState.None)

    // 历史记录
    val historyFlow = repository.history.map {
        if (it.isEmpty()) {
            HistoryUIState.Empty
        } else {
            // Newest first: records with times 300, 100 and 200 come out in the order 300, 200,
            // 100.
            HistoryUIState.History(it.sortedByDescending { time -> time.time }.map { record ->
                SearchHistoryItem(
                    history = record.keyword,
                    time = record.time
                )
            })
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = HistoryUIState.Empty)


    /**
     * An empty keyword shows the history view and anything else shows the result list.
     * distinctUntilChanged keeps successive non-empty submits from re-emitting the same view.
     */
    val contentState = keyword.map {
        if (it.isEmpty()) {
            SearchContentUIState.HistoryState
        } else {
            SearchContentUIState.SearchListState
        }
    }.distinctUntilChanged().flowOn(Dispatchers.IO).stateIn(
        viewModelScope, SharingStarted.Eagerly, initialValue = SearchContentUIState.HistoryState
    )

    init {
        viewModelScope.launch {
            repository.loadHistory()
        }
    }

    private suspend fun handleSearch(keyword: String) {
        searchListState.value = SearchListUIState.Loading
        // This delay runs only in debug builds with the debug flag on, and it holds the Loading
        // state for five seconds.
        if (KidsAppUtil.isDebug() && AppGlobal.getValueOrDefault(DebugKeys.debugFlag)) {
            delay(5000)
        }

        try {
            val list = repository.searchResult(keyword)
            if (list.isEmpty()) {
                searchListState.value = SearchListUIState.Empty
                //埋点
                AioSearchUserPoint.searchResultShow("无结果")
                //Sharjah埋点
                SearchUserSharjahPoint.reportSearchUserAction("搜索提交", keyword, keyword, "无结果")
            } else {
                searchListState.value = SearchListUIState.SearchList(list)
                //埋点
                AioSearchUserPoint.searchResultShow("结果展示")
                //Sharjah埋点
                SearchUserSharjahPoint.reportSearchUserAction("搜索提交", keyword, keyword, "正常展示")
            }
        } catch (e: Exception) {
            searchListState.value = SearchListUIState.Error(ApiExceptionHandler.getDisplayMessage(e))
            //埋点
            AioSearchUserPoint.searchResultShow("网络异常")
            //Sharjah埋点
            SearchUserSharjahPoint.reportSearchUserAction("搜索提交", keyword, keyword, "网络异常")
        } finally {
            // Runs after a result, an empty result and a failure alike, so the repository is told
            // of every attempted keyword.
            repository.onSearch(keyword)
        }
    }

    fun dispatchIntents(intent: SearchIntents) {
        when (intent) {
            is SearchIntents.KeyWorkChanged -> {
                // Only clearing the input resets the committed keyword, which switches the content
                // back to history. Typing non-empty text leaves the current results in place until
                // a submit.
                if (intent.keyword.isNullOrEmpty()) {
                    keyword.value = intent.keyword?.toString() ?: ""
                }
                keywordInputState.value = SearchKeywordState.UserInput(intent.keyword?.toString() ?: "")
            }

            is SearchIntents.Search -> {

                if (intent.keyword.isEmpty()) {
                    return
                }

                // Submits are ignored while a search is loading, so two submits never run their
                // searches at the same time.
                if (searchListState.value is SearchListUIState.Loading) {
                    return
                }

                //埋点
                AioSearchUserPoint.searchSubmitClick()

                keywordInputState.value = SearchKeywordState.SelectInput(intent.keyword)
                keyword.value = intent.keyword

                viewModelScope.launch {
                    handleSearch(intent.keyword)
                }
            }

            is SearchIntents.CleanHistory -> {
                repository.clearHistory()
            }

            is SearchIntents.RetrySearch -> {
                // Retry reruns the last committed keyword. Once the input has been cleared that
                // keyword is empty, and nothing happens.
                if (this.keyword.value.isEmpty()) {
                    return
                }
                viewModelScope.launch {
                    handleSearch(this@SearchViewModel.keyword.value)
                }
            }
        }
    }

    class Factory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Every requested class gets a SearchViewModel with a fresh SearchRepository. The cast
            // is unchecked, so this factory fits only requests for SearchViewModel.
            return SearchViewModel(SearchRepository()) as T
        }
    }
}

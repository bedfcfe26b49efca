/*
 * Shows the user's past searches and lets them search again or clear the list, using a
 * SearchViewModel shared with the host activity. Tapping an entry sends a Search intent and
 * records an analytics point. The clean button is debounced and opens a confirmation popup, and
 * only that popup's delete callback sends CleanHistory. A flow collector reads historyFlow and
 * switches the screen between the history list and the empty-search text.
 */
package com.ralbetec.jalnoren.color.ui.activity.search.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.jalnoren.color.analytics.point.color.AioSearchUserPoint
import com.jalnoren.color.base.fragment.BaseOnceBindingFragment
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.color.xpopup.core.xpopup.BaseXPopupView
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorFragmentSearchHistoryBinding
import com.ralbetec.jalnoren.color.ui.activity.search.SearchIntents
import com.ralbetec.jalnoren.color.ui.activity.search.SearchViewModel
import com.ralbetec.jalnoren.color.ui.activity.search.adapter.SearchHistoryAdapter
import com.ralbetec.jalnoren.color.ui.activity.search.state.HistoryUIState
import com.ralbetec.jalnoren.color.ui.popup.PaintClearPopup
import com.ralbetec.jalnoren.color.util.launchRepeatWhenLifecycle

/**
 * 描述:搜索历史
 *
 */
class SearchHistoryFragment :
    BaseOnceBindingFragment<ColorFragmentSearchHistoryBinding>() {
    /**
     * activityViewModels scopes this instance to the host activity, so intents sent here reach the
     * same model that produces historyFlow.
     */
    private val viewModelLazy: SearchViewModel by activityViewModels()
    /**
     * The adapter is built when the fragment is constructed, before any binding exists. Its lambda
     * gets the tapped entry and dispatches the search before logging the click.
     */
    private val historyAdapter = SearchHistoryAdapter {
        viewModelLazy.dispatchIntents(SearchIntents.Search(it))
        AioSearchUserPoint.searchHistoryClick()
    }

    override fun onBindingReady() {
        super.onBindingReady()
        binding.flCleanHistory?.setOnClickListener { view ->
            // 防止重复点击
            if (ClickUtils.isViewFastClickWithin(view, 800L)) {
                // A click within 800 ms of the last one on this view is dropped whole: no sound,
                // no analytics and no popup.
                return@setOnClickListener
            }
            // 历史记录清理
            SoundManager.getInstance().playClick()
            AioSearchUserPoint.searchHistoryDelete()
            // Nothing is cleared here. The CleanHistory intent is only sent from onDelete, so the
            // history stays unless the popup reports a delete.
            CleanHistoryPopup(requireActivity()).apply {
                setDeleteListener(object : PaintClearPopup.IDeleteListener {
                    override fun onDelete() {
                        viewModelLazy.dispatchIntents(SearchIntents.CleanHistory)
                    }
                })
                show()
            }
        }
        binding.apply {
            // 设置adapter
            jdFoldLayout.setAdapter(historyAdapter)
        }
    }

    override fun createBinding(savedInstanceState: Bundle?): ColorFragmentSearchHistoryBinding {
        // The binding is inflated without a parent view.
        return ColorFragmentSearchHistoryBinding.inflate(layoutInflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection is tied to the RESUMED state, so state changes are applied only while the
        // fragment is resumed.
        lifecycle.launchRepeatWhenLifecycle(Lifecycle.State.RESUMED) {
            viewModelLazy.historyFlow.collect { state ->
                when (state) {
                    is HistoryUIState.Empty -> {
                        // Empty hides the title, list and clean button and shows the empty-search
                        // text; History reverses all four.
                        binding.tvHistoryTitle.setVisible(false)
                        binding.jdFoldLayout.setVisible(false)
                        binding.flCleanHistory.setVisible(false)
                        binding.tvNoneSearch.setVisible(true)
                    }
                    is HistoryUIState.History -> {
                        binding.tvHistoryTitle.setVisible(true)
                        binding.jdFoldLayout.setVisible(true)
                        binding.flCleanHistory.setVisible(true)
                        binding.tvNoneSearch.setVisible(false)
                        // Only History updates the adapter's data; on Empty the old entries stay
                        // in the adapter but are hidden.
                        historyAdapter.setData(state.data)
                    }
                }

            }
        }
    }

    /**
     * 自定义历史记录对话框
     */
    class CleanHistoryPopup(context: Context) : PaintClearPopup(context) {
        /**
         * Adding hashCode gives each popup instance its own description string.
         */
        override fun describe(): String = "历史记录清理@${this.hashCode()}"
        override fun onBindView(popupView: BaseXPopupView) {
            // The base binding runs first, then the content text is replaced with the
            // clean-history message.
            super.onBindView(popupView)
            (findViewById(R.id.tv_content) as TextView)
                .setText(R.string.color_search_user_clean_history)
        }
    }
}

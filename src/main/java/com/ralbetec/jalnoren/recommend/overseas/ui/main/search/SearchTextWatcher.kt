/*
 * Fired after every edit of the search field, including programmatic setText calls. It shows the
 * delete icon only when text is present and restarts hot-word polling with true when the field is
 * empty.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.search

import android.annotation.SuppressLint
import android.text.Editable
import android.view.View
import com.google.android.material.internal.TextWatcherAdapter
import com.ralbetec.jalnoren.recommend.overseas.search.databinding.ViewSearchTitleToolbarBinding
import com.ralbetec.jalnoren.recommend.overseas.ui.main.search.SearchFragment.Companion.viewModelOf

@SuppressLint("RestrictedApi")
class SearchTextWatcher(
    private val binding: ViewSearchTitleToolbarBinding,
    private val fragment: SearchFragment
): TextWatcherAdapter() {
    override fun afterTextChanged(s: Editable) {
        // The length is read from the field, not from the Editable s.
        val len = binding.searchEtSearchWord.text.toString().length
        val hasInput = len > 0
        binding.searchIvDelete.visibility = if (hasInput) View.VISIBLE else View.GONE
        with(fragment.viewModelOf()) {
            startHotWordsPolling(hasInput.not())
        }
    }
}

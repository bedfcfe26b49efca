/*
 * Runs the search tab. A toolbar text field sits above one swappable child page in
 * fl_search_container, either the shared recommend page or a new result page, and a meaning
 * overlay in fl_meaning_container. The page state from the activity-scoped view model switches
 * between the loading, error and content layouts. Success or Empty opens a column that was queued
 * earlier, or else the recommend page. Typed text is debounced and sent to the view model as a
 * meaning lookup, and the state that comes back shows or hides the overlay. Hot-word polling
 * starts on resume and from the text watcher, and stops on pause.
 */
package com.ralbetec.jalnoren.recommend.overseas.ui.main.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.util.KeyboardUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.R
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.setSingleDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseMainTabFragment
import com.ralbetec.jalnoren.recommend.overseas.base.component.textChanges
import com.ralbetec.jalnoren.recommend.overseas.base.firebase.message.SchemeMessagePushOpenAppManager
import com.ralbetec.jalnoren.recommend.overseas.base.main.ifs.ISwitchTab
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.databinding.FragmentSearchBinding
import com.ralbetec.jalnoren.recommend.overseas.search.SearchMeaningFragment
import com.ralbetec.jalnoren.recommend.overseas.search.SearchRecommendFragment
import com.ralbetec.jalnoren.recommend.overseas.search.SearchResultFragment
import com.ralbetec.jalnoren.recommend.overseas.search.databinding.ViewSearchTitleToolbarBinding
import com.ralbetec.jalnoren.recommend.overseas.search.viewmodel.SearchMainViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class SearchFragment : BaseMainTabFragment<FragmentSearchBinding>(), ISwitchTab {
    /**
     * 页面名称
     */
    override val pageName: String = "首页-搜索页"

    /**
     * 列表加载成功前待切换的栏目id
     */
    private var pendingColumnId: String? = ""

    /**
     * 用于控制输入框文字修改
     */
    private var ignoreTextChange = false

    /**
     * Holds the debounced text subscription. It is cleared in onDestroyView so the subscription
     * does not outlive the view.
     */
    private val disposables = CompositeDisposable()
    /**
     * Scoped to the activity, so its live states outlive this view. onLazyLoad and switchTab
     * depend on that.
     */
    private val viewModel: SearchMainViewModel by activityViewModels()

    /**
     * One instance is reused for every showRecommend and searchColumn call, while each search
     * builds a new result fragment.
     */
    private val recommendFragment: SearchRecommendFragment by lazy { createRecommendFragment() }
    /**
     * Creating this instance also commits its add transaction, so the first meaningFragment
     * call attaches it, not shown yet hidden.
     */
    private val meaningFragment: SearchMeaningFragment by lazy { createMeaningFragment() }

    override fun isLazyLoad(): Boolean {
        return true
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSearchBinding {
        return FragmentSearchBinding.inflate(inflater, container, false)
    }

    override fun getEdgeToEdgeToolbar(): View? {
        return binding?.searchToolbar?.root
    }

    override fun bindDataEvent() {
        // 列表状态
        viewModel.getPageStateLive().observe(this) {
            handleListState(it)
        }
        // 搜索框提示（占位）词
        viewModel.getHotWordsLive().observe(this){
            updateSearchHint(it)
        }
        // 搜索释义状态变化时，显示或隐藏释义页
        viewModel.getSearchStateLive().observe(this) {
            updateMeaningVisibility(it)
        }

    }

    /**
     * 处理列表状态变化，根据不同状态更新UI显示
     *
     * @param state 当前列表状态，可能为[State.Error]、[State.Loading]、[State.Success]、[State.Empty]等
     *
     * 1. Error状态：显示错误状态布局
     * 2. Success/Empty状态：显示内容布局，并处理待切换栏目或显示推荐页
     * 3. Loading状态：显示加载布局
     */
    private fun handleListState(state: State<*>?) {
        // Returns early when the view binding is already gone, so a late emission changes nothing.
        val binding = binding ?: return
        when (state) {
            is State.Error -> {
                binding.root.showError()
            }
            is State.Success<*>,
            State.Empty -> {
                binding.root.showContent()

                // The value is copied and then cleared so a queued column is applied only once.
                // For example, switchTab("7") during Loading stores "7". The next Success runs
                // searchColumn("7"), and any later Success or Empty falls back to showRecommend.
                val target = pendingColumnId
                if (target.isNullOrEmpty()) {
                    showRecommend()
                } else {
                    searchColumn(target)
                }

                pendingColumnId = null
            }
            is State.Loading -> {
                binding.root.showLoading()
            }
            else -> {}
        }
    }

    /**
     * 更新搜索框提示文本（占位符词）
     *
     * @param state 当前状态
     *     - 状态中带有字符串时，使用该字符串作为搜索框的提示文本；
     *     - 否则使用默认的`@string/search_edit_hint`。
     *
     */
    private fun updateSearchHint(state: State<*>?) {
        val binding = binding ?: return
        // The hint is used only when the state's data is a String. A null state, or data of any
        // other type, gives the default hint.
        val hint = state?.dataOrNull as? String ?: getString(R.string.search_edit_hint)
        binding.searchToolbar.searchEtSearchWord.hint = hint
    }

    /**
     * 更新搜索关键词的释义视图显示状态
     *
     * @param state 搜索状态，可能值为：
     *   - [State.Error] 或 [State.Empty]：隐藏搜索关键词的释义视图
     *   - [State.Success]：显示搜索关键词的释义视图
     *   - 其他状态：不进行任何操作
     *
     */
    private fun updateMeaningVisibility(state: State<*>?) {
        // Loading and other states leave the overlay as it is. Both branches go through
        // setMeaningVisible, which also reloads the meaning data.
        when (state) {
            // 处理错误和空状态，隐藏搜索关键词的释义视图
            is State.Error,
            State.Empty -> setMeaningVisible(false)
            // 处理成功状态，显示搜索关键词的释义视图
            is State.Success<*> -> setMeaningVisible(true)
            else -> Unit // 处理其他状态，不进行任何操作
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun bindViewEvent() {
        val binding = binding ?: return
        // Runs when the error layout is built. The message is picked from connectivity at that
        // moment, and retry shows the loading layout and asks the view model to refresh.
        binding.root.setOnErrorViewCreated { _, view ->
            view.findViewById<View>(R.id.iv_back)?.visibility = View.GONE
            view.findViewById<TextView?>(R.id.tv_retry)?.let { btnRefresh ->
                SkinCompatImpl.applyOutlinedText(26.dpToPx(), btnRefresh)
                btnRefresh.setSingleDebouncedClick { onRetryClick(binding) }
            }
            view.findViewById<TextView>(R.id.tv_tips)?.text = if (!NetworkUtils.isConnected(BBModuleManager.getContext())) {
                getString(R.string.common_no_net)
            } else {
                getString(R.string.video_failed_on_error)
            }
        }
        binding.searchToolbar.apply {
            // 返回
            searchIvBack.setSingleDebouncedClick { onBackClick(it) }
            // 搜索（点击放大镜）
            searchIvSearch.setSingleDebouncedClick { onSearchClick(it) }
            // 搜索（点击软键盘）
            searchEtSearchWord.imeOptions = EditorInfo.IME_ACTION_SEARCH
            searchEtSearchWord.setSingleLine()
            // The IME reports the search action because imeOptions is set on the line above.
            // setSingleLine keeps Enter from adding a new line.
            searchEtSearchWord.setOnEditorActionListener { v, actionId, event ->
                onEditorAction(
                    v,
                    actionId,
                    event
                )
            }
            // 聚焦输入框
            searchEtSearchWord.setOnTouchListener { v, event ->
                onSearchWordTouch(
                    this,
                    v,
                    event
                )
            }
            // 输入框文本变化监听
            searchEtSearchWord.addTextChangedListener(
                SearchTextWatcher(
                    this,
                    this@SearchFragment
                )
            )
            // 清空输入
            searchIvDelete.setSingleDebouncedClick { onClearClick() }
        }
        // Called on every view binding, and needs the toolbar field to exist already.
        bindSearchInput()
    }

    /**
     * (输入框)点击聚焦
     */
    private fun onSearchWordTouch(toolbar: ViewSearchTitleToolbarBinding, v: View, event: MotionEvent): Boolean {
        // The cursor is hidden by search() and by clearSearch(false), so a touch on the field
        // turns it back on.
        if (!toolbar.searchEtSearchWord.isCursorVisible) {
            toolbar.searchEtSearchWord.isCursorVisible = true
        }
        if (event.action == MotionEvent.ACTION_UP) {
            EventsReporter.searchTabPageClick("点击输入框聚焦")
        }
        // Returning false leaves the touch unconsumed, so the EditText still takes focus and opens
        // the keyboard.
        return false
    }

    /**
     * (输入框)清空输入
     */
    private fun onClearClick() {
        EventsReporter.searchTabPageClick("点击清空")
        clearSearch(isCursor = true)
    }

    /**
     * 返回
     */
    private fun onBackClick(it: View?) {
        EventsReporter.searchTabPageClick("搜索页-返回")
        // Back empties the field and returns to the recommend page, like clear, but leaves the
        // cursor hidden.
        clearSearch(isCursor = false)
    }

    /**
     * (点击放大镜)执行搜索
     */
    private fun onSearchClick(it: View?) {
        EventsReporter.searchPageClick("点击搜索按钮")
        search()
    }

    /**
     * (点击软键盘搜索键)执行搜索
     */
    private fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Any other action returns false so default handling goes on. Returning true consumes the
        // search key.
        if (actionId != EditorInfo.IME_ACTION_SEARCH) {
            return false
        }
        EventsReporter.searchTabPageClick("点击搜索按钮")
        search()
        return true
    }

    override fun initView2(savedInstanceState: Bundle?) = Unit

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Any existing state means the shared view model has already loaded, for example after
        // this view was recreated, so loading is skipped.
        if (viewModel.getPageStateLive().value != null) {
            return
        }
        viewModel.loadData()

    }

    /**
     * 切换栏目（Tab）
     */
    override fun switchTab(columnId: String) {
        val state = viewModel.getPageStateLive().value
        // Only Success counts as loaded. Under Loading, Error or Empty the column is queued and
        // handled on the next Success or Empty emission.
        if (state !is State.Success<*>) {
            // 列表尚未加载成功，先记录待处理的栏目 ID
            pendingColumnId = columnId
            return
        }
        searchColumn(columnId)
    }

    private fun searchColumn(columnId: String) {
        // clearSearch swaps the recommend page into the container before the column switch is sent
        // to it.
        clearSearch(isCursor = false)
        recommendFragment.switchTab(columnId)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() drops the subscription but keeps the container usable, so bindSearchInput can
        // add a new one when the view is created again.
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        // Leaving the tab drops focus and hides the keyboard for the search field.
        binding?.let { _ ->
            binding?.searchToolbar?.apply {
                searchEtSearchWord?.takeIf { it !=null }?.let { et ->
                    if (et.isFocused) {
                        et.clearFocus()
                    }
                    KeyboardUtils.hideSoftInput(et)
                }
            }
        }
        viewModel.cancelHotWordsPolling()
    }

    override fun onResume() {
        super.onResume()
        EventsReporter.searchTabPageClick("搜索页-进入", from = if (SchemeMessagePushOpenAppManager.getInstance().consumeJumpFlag()) "推送信息" else "")
        // Passes true only when the field is empty, and a missing binding also counts as empty.
        // SearchTextWatcher sends the same flag on each edit.
        viewModel.startHotWordsPolling(binding?.searchToolbar?.searchEtSearchWord?.text.isNullOrEmpty())
    }

    /**
     * 当前fragment是否处理back事件
     * @return true:自行处理 false:activity处理
     */
    fun handleBackPressed(): Boolean {
        // The overlay is checked first, then the result page. Any exception is swallowed and false
        // is returned, which leaves the back press to the activity.
        try {
            //当显示的是释义页
            if (childFragmentManager.findFragmentByTag("TAG_SEARCH_MEANING")?.isHidden == false) {
                setMeaningVisible(false)
                return true
            }
            // A result fragment under this tag means the result page is still there, since
            // showRecommend replaces it.
            if (childFragmentManager.findFragmentByTag("TAG_SEARCH_RESULT") != null) {
                EventsReporter.searchTabPageClick("硬件返回")
                clearSearch(isCursor = false)
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * 显示推荐页
     */
    private fun showRecommend() {
        SearchResultFragment.setSelectedTab(-1)
        // The back icon is shown only on the result page.
        binding?.searchToolbar?.searchIvBack?.visibility = View.GONE
        showChildFragment(recommendFragment, "TAG_SEARCH_RECOMMEND")
    }

    /**
     * 显示搜索结果页
     */
    private fun showSearchResult() {
        val binding = binding ?: return
        binding.searchToolbar.searchIvBack.visibility = View.VISIBLE

        // When search() has just filled in the hint, this content is the hint text.
        val content = binding.searchToolbar.searchEtSearchWord.text.toString().trim()
        val bundle = Bundle().apply {
            putString("content", content)
            putString("bundle_key_from_page", pageName)
        }
        showChildFragment(SearchResultFragment.newInstance(bundle), "TAG_SEARCH_RESULT")
    }

    /**
     * 清空输入框
     */
    private fun clearSearch(isCursor: Boolean) {
        val binding = binding ?: return
        // setText("") fires SearchTextWatcher, which hides the delete icon and turns on hot-word
        // polling. It also fires the debounced stream, which sends an empty lookup after 500 ms.
        binding.searchToolbar.searchEtSearchWord.isCursorVisible = isCursor
        binding.searchToolbar.searchEtSearchWord.setText("")
        showRecommend()
    }

    /**
     * 释义页
     * @param isShow true:展开 false:隐藏
     */
    private fun setMeaningVisible(isShow: Boolean) {
        // A transaction runs only when the wanted visibility differs. On the first call, isHidden
        // is false after the add, so a hide request commits a hide. loadMeaningData runs on every
        // call, including the hide that comes with each page swap.
        val shouldUpdate = when {
            isShow && meaningFragment.isHidden -> true
            (isShow.not()) && meaningFragment.isHidden.not() -> true
            else -> false
        }
        if (shouldUpdate) {
            val transaction = childFragmentManager.beginTransaction()
            if (isShow) {
                transaction.show(meaningFragment)
            } else {
                transaction.hide(meaningFragment)
            }
            // Allows a commit after the state is saved, but the change is not kept in the saved
            // state.
            transaction.commitAllowingStateLoss()
        }
        meaningFragment.loadMeaningData()
    }

    /**
     * 显示Fragment
     */
    private fun showChildFragment(fragment: Fragment, tag: String) {
        // requireActivity throws if the fragment is not attached.
        val currActivity = requireActivity()
        KeyboardUtils.hideSoftInput(currActivity)
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fl_search_container, fragment, tag)
        transaction.commitAllowingStateLoss()
        // Every page swap also hides the meaning overlay.
        setMeaningVisible(false)
    }

    private fun createMeaningFragment(): SearchMeaningFragment {
        // The add is committed once, when the lazy property first initializes.
        return SearchMeaningFragment.newInstance(Bundle()).also {
            val transaction = childFragmentManager.beginTransaction()
            transaction.add(R.id.fl_meaning_container, it, "TAG_SEARCH_MEANING")
            transaction.commitAllowingStateLoss()
        }
    }

    private fun createRecommendFragment(): SearchRecommendFragment {
        val bundle = Bundle().apply {
            putString("bundle_key_from_page", pageName)
        }
        return SearchRecommendFragment.newInstance(bundle)
    }

    /**
     * 绑定输入事件（防抖 + 去空格）
     */
    private fun bindSearchInput() {
        val editText = binding?.searchToolbar?.searchEtSearchWord ?: return
        // Only the last text after 500 ms of quiet is emitted, so typing "ab" quickly sends one
        // lookup for "ab". debounce emits on RxJava's computation scheduler, so observeOn moves
        // the callback back to the main thread.
        val disposable = editText.textChanges()
            .debounce(500, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { text ->
                if (ignoreTextChange.not()) {
                    viewModel.searchPackageMeaningWord(text.toString().trim())

                } else {
                    // This resets after skipping one emission, which assumes setText(hint) yields
                    // exactly one debounced value.
                    ignoreTextChange = false
                }
            }
        disposables.add(disposable)
    }

    /**
     * 执行搜索
     */
    private fun search() {
        // The checks run in order: empty text with no hint shows a toast, then no network shows a
        // toast, then empty text gets the hint. For example, with an empty field and the hint
        // "abc", the field becomes "abc" and the result page opens for "abc".
        val binding = binding ?: return
        val content = binding.searchToolbar.searchEtSearchWord.text.toString().trim()

        // The cursor is hidden before validation, so even a rejected search hides it.
        binding.searchToolbar.searchEtSearchWord.isCursorVisible = false
        val hintState = viewModel.getHotWordsLive().value
        val hintValue = hintState?.dataOrNull as? String

        if (content.isEmpty() && hintValue.isNullOrEmpty()) {
            ToastTips.showShortRes(R.string.tip_search_edit_content_empty_input)
            return
        }
        if (NetworkUtils.isConnected(context).not()) {
            ToastTips.showShortRes(R.string.common_no_net)
            return
        }
        if (content.isEmpty()) {
            // 防止输入框自动填充时触发重复逻辑
            ignoreTextChange = true
            binding.searchToolbar.searchEtSearchWord.setText(hintValue)

            EventsReporter.searchTabPageClick("点击搜索", "搜索热词-$hintValue")
        } else {
            EventsReporter.searchTabPageClick("点击搜索", "搜索词-$content")
        }
        showSearchResult()
    }

    /**
     * 点击重试
     */
    private fun onRetryClick(binding: FragmentSearchBinding) {
        // Shows the loading layout at once, without waiting for the refresh state to arrive.
        binding.root.showLoading()
        viewModel.refresh()
    }

    companion object {
        fun newInstance(): SearchFragment {
            val fragment = SearchFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }

        /**
         * An extension inside the companion can read the private viewModel. That lets
         * SearchTextWatcher in the same module reach it.
         */
        internal fun SearchFragment.viewModelOf() = viewModel
    }
}

/*
 * Runs a search screen that swaps one container between a reused recommendation fragment and a
 * freshly built result fragment. bindDataEvent starts loading in the view model and, once the page
 * state is Empty or Success, shows content and puts the recommendation fragment in place. A search
 * from the toolbar button or the keyboard's search key goes through doSearch, which checks the
 * trimmed word and connectivity before showSearchResult replaces the container under the tag
 * TAG_SEARCH_RESULT. The toolbar back icon and the hardware back key both look for that tag first:
 * if it is present, resetSearchInput clears the field and brings recommendations back instead of
 * closing the page.
 */
package com.ralbetec.jalnoren.recommend.overseas.search

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.internal.TextWatcherAdapter
import com.ralbetec.android.framework.exts.State
import com.ralbetec.android.modulebase.library.BaseApplication
import com.ralbetec.android.util.KeyboardUtils
import com.ralbetec.android.util.NetworkUtils
import com.ralbetec.jalnoren.recommend.overseas.base.analysis.EventsReporter
import com.ralbetec.jalnoren.recommend.overseas.base.component.setGlobalDebouncedClick
import com.ralbetec.jalnoren.recommend.overseas.base.component.dpToPx
import com.ralbetec.jalnoren.recommend.overseas.base.component.page.BaseActivity
import com.ralbetec.jalnoren.recommend.overseas.base.dialog.offline.OfflineTipManager
import com.ralbetec.jalnoren.recommend.overseas.base.game.helper.GameLooperDownloadHolder
import com.ralbetec.jalnoren.recommend.overseas.base.skin.SkinCompatImpl
import com.ralbetec.jalnoren.recommend.overseas.base.tips.ToastTips
import com.ralbetec.jalnoren.recommend.overseas.search.databinding.ActivitySearchBinding
import com.ralbetec.jalnoren.recommend.overseas.search.viewmodel.SearchMainViewModel

@Route(path = "/search/main")
class SearchActivity : BaseActivity<ActivitySearchBinding>() {

    override fun getViewBinding(): ActivitySearchBinding = ActivitySearchBinding.inflate(layoutInflater)

    /**
     * 搜索页面的ViewModel
     */
    val searchViewModel by viewModels<SearchMainViewModel>()

    /**
     * 下载相关服务类
     */
    private val gameLooperDownloadHolder by lazy { GameLooperDownloadHolder.newInstance() }

    /**
     * 获取当前页面的名称
     * @return String
     */
    override val pageName: String get() {
        return "搜索页"
    }

    /**
     * 获取自定义的ToolBar
     * @return View?
     */
    override fun getEdgeToEdgeToolbar(): View? {
        return vBinding.searchToolbar.flToolbar
    }

    override fun initView(savedInstanceState: Bundle?) {
        getDownloadHolder().show(pageName, this)
        //此处可以统计访问入口
        EventsReporter.searchPageClick("搜索页-进入")
    }

    /**
     * 推荐页面
     */
    private val recommendFragment by lazy {
        // Built once on first use and reused by every showRecommendFragment call, so each return
        // to recommendations puts back this same instance with the same page-name bundle.
        val bundle = Bundle()
        bundle.putString("bundle_key_from_page", pageName)
        SearchRecommendFragment.newInstance(bundle)
    }

    /**
     * 获取下载帮助类
     */
    private fun getDownloadHolder(): GameLooperDownloadHolder {
        return gameLooperDownloadHolder
    }

    /**
     * 显示fragment
     */
    private fun showFragment(showFragment: Fragment, fragmentTag: String) {
        // The keyboard is hidden before the isDestroyed check, so it is hidden even when the swap
        // is skipped. replace leaves only one fragment in the container. commitAllowingStateLoss
        // lets a swap that runs after state was saved go through without throwing, but that change
        // can be lost on restore.
        KeyboardUtils.hideSoftInput(this)
        if (isDestroyed) {
            return
        }
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(R.id.fl_search_container, showFragment, fragmentTag)
        transaction.commitAllowingStateLoss()
    }

    /**
     * 显示推荐列表
     */
    private fun showRecommendFragment() {
        // Runs on every return to recommendations, including each Empty or Success state, so
        // SearchResultFragment's shared value is -1 before the result fragment is removed.
        SearchResultFragment.setSelectedTab(-1)
        showFragment(recommendFragment, "TAG_SEARCH_RECOMMEND")
    }

    /**
     * 显示搜索结果
     */
    private fun showSearchResult() {
        // Reads the field again instead of taking the word from doSearch, and builds a new result
        // fragment for each search. "from" is copied from the launching intent and is false when
        // that extra is missing.
        val searchWord = vBinding.searchToolbar.searchEtSearchWord.text.toString().trim()
        val bundle = Bundle()
        bundle.putString("content", searchWord)
        bundle.putString("bundle_key_from_page", pageName)
        bundle.putBoolean("from", intent.getBooleanExtra("from", false))
        showFragment(
            SearchResultFragment.newInstance(bundle), "TAG_SEARCH_RESULT"
        )
    }

    /**
     * 执行搜索
     */
    private fun doSearch() {
        val searchWord = vBinding.searchToolbar.searchEtSearchWord.text.toString().trim()
        // The cursor is hidden even when the search is then rejected. The touch listener turns it
        // back on at the next touch.
        vBinding.searchToolbar.searchEtSearchWord.isCursorVisible = false
        //空关键词
        if (searchWord.isEmpty()) {
            ToastTips.showShortRes(R.string.tip_search_edit_content_empty_input)
            return
        }
        //当前无网络提示无网络
        if (!NetworkUtils.isConnected(this)) {
            ToastTips.showShortRes(R.string.common_no_net)
            return
        }
        //此处可以统计访问入口
        EventsReporter.searchPageClick("搜索词-$searchWord")
        showSearchResult()
    }

    /**
     * 重置搜索状态输入框
     */
    private fun resetSearchInput(visible: Boolean = false) {
        // setText("") also fires afterTextChanged, which hides the delete icon. The back path uses
        // the default false, and the clear button passes true so the cursor stays visible.
        val binding = vBinding
        binding?.let {
            binding.searchToolbar?.apply {
                searchEtSearchWord.isCursorVisible = visible
                searchEtSearchWord.setText("")
                showRecommendFragment()
            }
        }
    }

    /**
     * 关闭搜索结果，返回推荐页
     * 返回true：关闭成功
     * 返回false：处不在搜索结果页，直接关闭页面
     */
    private fun closeSearchResult(): Boolean {
        // Only showSearchResult adds a fragment with this tag, and replacing it with
        // recommendations removes it. A non-null lookup therefore means results are on screen.
        if (supportFragmentManager.findFragmentByTag("TAG_SEARCH_RESULT") != null) {
            resetSearchInput()
            return true
        }
        return false
    }

    /**
     * 绑定数据
     */
    override fun bindDataEvent() {
        // loadData is called before the observer is attached. Every later Empty or Success value
        // replaces the container with recommendations again, which drops any open result fragment.
        searchViewModel.loadData()
        searchViewModel.getPageStateLive().observe(this) {
            when (it) {
                is State.Error -> vBinding.root.showError()
                State.Empty, is State.Success -> {
                    vBinding.root.showContent()
                    showRecommendFragment()
                }
                is State.Loading -> vBinding.root.showLoading()
                else -> {}
            }
        }
    }

    /**
     * 绑定事件
     */
    override fun bindViewEvent() {
        //加载失败视图
        vBinding.root.setOnErrorViewCreated { _, view ->
            view.findViewById<ImageView>(R.id.iv_back)?.setGlobalDebouncedClick {
                //返回
                finish()
                //此处可以统计访问入口
                EventsReporter.searchPageClick("搜索页-返回")
            }
            // The loading view is shown right away, before refresh is requested.
            view.findViewById<TextView>(R.id.tv_retry)?.let {
                SkinCompatImpl.applyOutlinedText(26.dpToPx(), it)
                it.setGlobalDebouncedClick {
                    vBinding.root.showLoading()
                    searchViewModel.refresh()
                }
            }
            // The tip text is picked once, when the error view is created, from the connectivity
            // at that moment.
            view.findViewById<TextView>(R.id.tv_tips)?.setText(
                if (NetworkUtils.isConnected(BaseApplication.getContext())) {
                    getString(R.string.video_failed_on_error)
                } else {
                    getString(R.string.common_no_net)
                }
            )
        }
        //自定义header区域
        vBinding.searchToolbar.apply {
            //返回
            searchIvBack.setGlobalDebouncedClick {
                // When results are open, this only returns to recommendations. The event is logged
                // and the page is finished only when no result fragment is found.
                if (!closeSearchResult()) {
                    //非搜索区，直接返回
                    //此处可以统计访问入口
                    EventsReporter.searchPageClick("搜索页-返回")
                    finish()
                }
            }
            //搜索
            searchIvSearch.setGlobalDebouncedClick {
                //此处可以统计访问入口
                EventsReporter.searchPageClick("点击搜索按钮")
                doSearch()
            }
            // The search key plus a single line means the keyboard shows a search action. The
            // listener returns true only for that action, which consumes it, and passes every
            // other action on.
            searchEtSearchWord.imeOptions = EditorInfo.IME_ACTION_SEARCH
            searchEtSearchWord.setSingleLine()
            searchEtSearchWord.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //此处可以统计访问入口
                    EventsReporter.searchPageClick("点击搜索按钮")
                    doSearch()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            // Returning false lets the EditText still handle the touch itself, such as focus and
            // cursor placement.
            searchEtSearchWord.setOnTouchListener { _, event ->
                //按下时，恢复光标可显示状态
                if (!searchEtSearchWord.isCursorVisible) {
                    searchEtSearchWord.isCursorVisible = true
                }
                if (event.action == MotionEvent.ACTION_UP) {
                    //此处可以统计访问入口
                    EventsReporter.searchPageClick("点击输入框聚焦")
                }
                return@setOnTouchListener false
            }
            searchEtSearchWord.addTextChangedListener(@SuppressLint("RestrictedApi") object :
                TextWatcherAdapter() {
                // Visibility depends on the untrimmed text, so a field holding only spaces still
                // shows the delete icon.
                override fun afterTextChanged(s: Editable) {
                    searchIvDelete.visibility =
                        if (searchEtSearchWord.text.toString().isNotEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }
            })
            //清空
            searchIvDelete.setGlobalDebouncedClick {
                //此处可以统计访问入口
                EventsReporter.searchPageClick("点击清空")
                //恢复光标显示
                resetSearchInput(true)
            }
        }
    }

    override fun onBackPressed() {
        // The default back handling runs first, and the event is logged after it.
        super.onBackPressed()
        //此处可以统计访问入口
        EventsReporter.searchPageClick("搜索页-硬件返回")
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //检测到返回键
        if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.repeatCount == 0) {
            //处于搜索结果，关闭搜索结果
            if (closeSearchResult()) {
                return true
            }
            return super.onKeyDown(keyCode, event)
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        OfflineTipManager.showOnMain(this@SearchActivity)
    }

    override fun onStop() {
        super.onStop()
        // Hides the keyboard whenever the page stops being visible.
        KeyboardUtils.hideSoftInput(this)
    }
}

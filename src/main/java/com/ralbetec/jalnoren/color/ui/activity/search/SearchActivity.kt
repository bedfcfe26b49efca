/*
 * Runs a search screen built from a styled text field, a content area that holds either a history
 * fragment or a result-list fragment, and a loading spinner. Typed text is sent to SearchViewModel
 * as keyword-changed intents, and the IME search key or search button sends a search intent. The
 * view model replies through flows. keywordInputFlow writes a chosen keyword back into the field,
 * contentState picks which fragment fills the content area, and searchListState drives the
 * spinner. onCreate must run initViews, initListeners and initData in that order so that the
 * binding and listeners exist before any state arrives.
 */
package com.ralbetec.jalnoren.color.ui.activity.search

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.jalnoren.color.analytics.point.color.AioSearchUserPoint
import com.jalnoren.color.analytics.sharjah.point.SearchUserSharjahPoint
import com.jalnoren.color.base.activity.BaseCoreActivity
import com.jalnoren.color.utils.ClickUtils
import com.jalnoren.color.utils.drawable.KidsDrawableUtil
import com.jalnoren.color.utils.kt.dp
import com.jalnoren.color.utils.kt.dpf
import com.jalnoren.color.utils.kt.setVisible
import com.jalnoren.color.utils.sound.SoundManager
import com.jalnoren.plugin.color.R
import com.jalnoren.plugin.color.databinding.ColorActivitySearchBinding
import com.ralbetec.jalnoren.color.ui.activity.search.fragment.SearchHistoryFragment
import com.ralbetec.jalnoren.color.ui.activity.search.fragment.SearchListFragment
import com.ralbetec.jalnoren.color.ui.activity.search.state.SearchContentUIState
import com.ralbetec.jalnoren.color.ui.activity.search.state.SearchListUIState
import com.ralbetec.jalnoren.color.util.DrawableCache
import com.ralbetec.jalnoren.color.util.launchRepeatWhenLifecycle
import kotlinx.coroutines.launch

class SearchActivity : BaseCoreActivity() {

    /**
     * Built by SearchViewModel.Factory; viewModels keeps the same instance across configuration
     * changes of this activity.
     */
    private val viewModel: SearchViewModel by viewModels {
        SearchViewModel.Factory()
    }
    /**
     * Inflated lazily on first access, which is the setContentView call in onCreate.
     */
    private val binding by lazy {
        ColorActivitySearchBinding.inflate(layoutInflater)
    }
    private val windowController by lazy {
        WindowCompat.getInsetsController(window, window.decorView)
    }

    /**
     * Holds the spinner's rotation animation so a later state or onDestroy can cancel it.
     */
    private var animator: Animator? = null

    /**
     * Both fragments are created once per activity instance and swapped in and out of the content
     * area, so each replace reuses the same object.
     */
    private val historyFragment = SearchHistoryFragment()
    private val listFragment = SearchListFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initViews()
        initListeners()
        initData()
        SearchUserSharjahPoint.reportSearchUserEnter()
    }

    override fun onDestroy() {
        // Removes both fragments with state loss allowed, because onDestroy can run after the
        // instance state has already been saved.
        supportFragmentManager.beginTransaction()
            .remove(historyFragment)
            .remove(listFragment)
            .commitNowAllowingStateLoss()

        super.onDestroy()
        // Cancelling an infinite animator here stops it from running on after the activity is
        // gone.
        animator?.cancel()
    }

    private fun initViews() {

        binding.etInput.apply {
            background = KidsDrawableUtil.builder()
                .strokeWidth(3.dp)
                .strokeColor(Color.parseColor("#FF58506B"))
                .solidColor(Color.WHITE)
                .cornerRadius(50F.dpf)
                .build()
            // Caps input at 20 characters; longer pasted text is cut to the first 20.
            filters = arrayOf(InputFilter.LengthFilter(20))
        }
        // Suppresses keyword-changed intents while the text is set from the view model
        var setTextLock = false

        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Runs on every edit, including programmatic setText and clear. The search and clean
            // buttons follow the text, for example disabled and hidden when it is empty, even
            // while the lock suppresses the intent.
            override fun afterTextChanged(s: Editable?) {
                binding.ivSearch.isEnabled = !(s.isNullOrEmpty())
                binding.ivClean.setVisible(!(s.isNullOrEmpty()))
                if (!setTextLock) {
                    viewModel.dispatchIntents(SearchIntents.KeyWorkChanged(s))
                }
            }
        })

        binding.etInput.apply {
            // Returning true consumes the IME search action; any other action returns false so the
            // default handling still runs.
            this.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    windowController.hide(WindowInsetsCompat.Type.ime())
                    viewModel.dispatchIntents(SearchIntents.Search(binding.etInput.text.toString()))
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }
        // Unlike the collectors in initData, this one is not gated on the STARTED state and runs
        // for the whole lifecycleScope.
        lifecycleScope.launch {
            viewModel.keywordInputFlow.collect {
                // setText calls afterTextChanged synchronously, so the lock must be set before it
                // and cleared after it for the suppression to work.
                setTextLock = true
                if (it is SearchKeywordState.SelectInput) {
                    binding.etInput.setText(it.keyword)
                    // Moves the caret to the end of the new keyword; an empty or null text falls
                    // back to position 0.
                    binding.etInput.setSelection(binding.etInput.text?.length ?: 0)
                }
                setTextLock = false
            }
        }

        val cursor = GradientDrawable()
        cursor.setColor(Color.parseColor("#FF8E8FFF"))
        cursor.cornerRadius = 3F.dpf
        // Gives the caret a fixed 6dp by 50dp rounded bar.
        cursor.setSize(6.dp, 50.dp)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.etInput.textCursorDrawable = cursor
        } else {
            // Before Android Q the cursor drawable can only be set through reflection
            try {
                val editorField = TextView::class.java.getDeclaredField("mEditor")
                editorField.isAccessible = true
                val editor = editorField.get(binding.etInput)
                // On P the editor holds a single cursor drawable. Older versions hold an array of
                // two, which is filled with the same drawable twice.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    val cursorField = editor.javaClass.getDeclaredField("mDrawableForCursor")
                    cursorField.isAccessible = true
                    cursorField.set(editor, cursor)
                } else {
                    val cursorField = editor.javaClass.getDeclaredField("mCursorDrawable")
                    cursorField.isAccessible = true
                    cursorField.set(editor, arrayOf<Drawable>(cursor, cursor))
                }
            } catch (ignored: Throwable) {
            }
        }
        binding.vBg.background = DrawableCache.createBorderDrawable()
    }

    private fun initListeners() {
        binding.flClose?.setOnClickListener {
            // Taps within 800 ms of the previous one on the same view are ignored, so a double tap
            // cannot finish the activity twice.
            if (ClickUtils.isViewFastClickWithin(it, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            AioSearchUserPoint.searchPageBack()
            SearchUserSharjahPoint.reportSearchUserAction("返回","","","")
            finish()
        }
        binding.ivClean?.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            binding.etInput.text?.clear()
        }
        windowInsetsOwner.observeInsets(this) { insets ->
            binding.spTop?.apply {
                // Reassigning layoutParams after changing the margin makes the view lay itself out
                // again. Half the top inset is used, so a 48px status bar gives a 24px margin.
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                        topMargin = insets.top / 2
                    }
                }
            }
        }
        binding.ivSearch?.setOnClickListener {
            if (ClickUtils.isViewFastClickWithin(it, 800L)) return@setOnClickListener
            SoundManager.getInstance().playClick()
            // Unlike the IME path, this dispatches the search first and hides the keyboard
            // afterwards.
            viewModel.dispatchIntents(SearchIntents.Search(binding.etInput.text.toString()))
            windowController.hide(WindowInsetsCompat.Type.ime())
        }
    }

    private fun initData() {
        // The content area shows the result list or the history, as chosen by the view model's
        // content state.
        lifecycle.launchRepeatWhenLifecycle(Lifecycle.State.STARTED) {
            viewModel.contentState.collect {
                when (it) {
                    is SearchContentUIState.SearchListState -> {
                        // commitNow applies the swap synchronously, and since nothing goes on the
                        // back stack, Back leaves the screen instead of returning to the other
                        // fragment.
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.fl_content, listFragment)
                            .disallowAddToBackStack()
                            .commitNow()
                    }

                    is SearchContentUIState.HistoryState -> {
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.fl_content, historyFragment)
                            .disallowAddToBackStack()
                            .commitNow()
                    }
                }
            }
        }

        lifecycle.launchRepeatWhenLifecycle(Lifecycle.State.STARTED) {
            viewModel.searchListState.collect {
                // While loading, the spinner replaces the clean button. Any other state restores
                // the clean button and stops the rotation.
                if (it is SearchListUIState.Loading) {
                    binding.ivLoading.setVisible(true)
                    binding.ivClean.setVisible(false)
                    // Cancels any earlier animator before making a new one, so repeated Loading
                    // states never stack two rotations on the spinner.
                    animator?.cancel()
                    animator = ObjectAnimator.ofFloat(
                        binding.ivLoading,
                        "rotation", 0f, 360f
                    ).apply {
                        // One full turn every 1000 ms at constant speed, restarting from 0
                        // indefinitely.
                        duration = 1000
                        repeatCount = ObjectAnimator.INFINITE
                        repeatMode = ObjectAnimator.RESTART
                        interpolator = LinearInterpolator()
                        start()
                    }
                } else {
                    binding.ivLoading.setVisible(false)
                    binding.ivClean.setVisible(true)
                    animator?.cancel()
                }
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SearchActivity::class.java)
            // A context that is not an Activity has no task to start into, so the new-task flag is
            // needed for startActivity to succeed.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

}

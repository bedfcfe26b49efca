/*
 * Swaps a FrameLayout between its XML children and lazily inflated loading, empty and error views.
 * Each show call first records the new state. It then hands the previous state's cached view to
 * stateChangeHandler.hideView, sets each content child VISIBLE or GONE, and, for any state other
 * than CONTENT, passes that state's view to showView. A state's view is inflated, and its creation
 * callback run, only the first time it is needed.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.widget.statelayout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.ralbetec.jalnoren.recommend.overseas.R

/**
 * 状态布局：内容、加载中、空数据、异常四种状态。
 * The children inflated from XML are the content; the loading, empty and error views are
 * inflated on first use from their layouts and added or removed through [stateChangeHandler].
 */
class StateLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var state: State = State.CONTENT
        private set

    /**
     * These ids are read only when a state's view is first inflated; changing one after that state
     * has been shown does not replace the cached view.
     */
    var loadingLayout: Int = R.layout.view_holder_page_loading
    var emptyLayout: Int = R.layout.view_holder_page_empty
    var errorLayout: Int = R.layout.view_holder_page_error

    var stateChangeHandler: StateChangeHandler = StateChangeHandler.DEFAULT

    private val contentViews = ArrayList<View>()
    private val stateViews = HashMap<State, View>()
    private val onViewCreated = HashMap<State, (StateLayout, View) -> Unit>()

    /**
     * Only children present when XML inflation ends count as content. A StateLayout built in code
     * gets no call here, so its children are never hidden.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            contentViews.add(getChildAt(i))
        }
    }

    fun setOnLoadingViewCreated(block: (StateLayout, View) -> Unit) {
        onViewCreated[State.LOADING] = block
    }

    fun setOnEmptyViewCreated(block: (StateLayout, View) -> Unit) {
        onViewCreated[State.EMPTY] = block
    }

    fun setOnErrorViewCreated(block: (StateLayout, View) -> Unit) {
        onViewCreated[State.ERROR] = block
    }

    fun showLoading() = show(State.LOADING)

    fun showEmpty() = show(State.EMPTY)

    fun showError() = show(State.ERROR)

    fun showContent() = show(State.CONTENT)

    private fun show(newState: State) {
        val old = state
        state = newState
        // Showing the same state again skips the hide. Leaving CONTENT hides nothing because
        // CONTENT never gets a cached view.
        if (old != newState) {
            stateViews[old]?.let { stateChangeHandler.hideView(this, old, it) }
        }
        val contentVisibility = if (newState == State.CONTENT) View.VISIBLE else View.GONE
        contentViews.forEach { it.visibility = contentVisibility }
        if (newState != State.CONTENT) {
            stateChangeHandler.showView(this, newState, stateView(newState))
        }
    }

    private fun stateView(state: State): View {
        stateViews[state]?.let { return it }
        val layout = when (state) {
            State.LOADING -> loadingLayout
            State.EMPTY -> emptyLayout
            else -> errorLayout
        }
        val view = LayoutInflater.from(context).inflate(layout, this, false)
        // The view is cached before the callback runs, so a callback that shows the same state
        // again reuses this view instead of inflating another.
        stateViews[state] = view
        onViewCreated[state]?.invoke(this, view)
        return view
    }
}

package com.ralbetec.jalnoren.recommend.overseas.base.widget.statelayout

import android.view.View

/**
 * 布局变化处理器
 */
interface StateChangeHandler {

    /**
     * 隐藏布局
     *
     * @param container 容器布局
     * @param state     隐藏布局的状态
     * @param view      要隐藏的布局
     */
    fun hideView(container: StateLayout, state: State, view: View) {
        // The view stays attached while the container's current state is still this one.
        if (container.state != state) {
            container.removeView(view)
        }
    }

    /**
     * 显示布局
     *
     * @param container 容器布局
     * @param state     显示布局的状态
     * @param view      要显示的布局
     */
    fun showView(container: StateLayout, state: State, view: View) {
        // A view that already has a parent is not added again, since addView would throw for it.
        if (view.parent == null) {
            container.addView(view)
        }
    }

    /**
     * 默认的状态布局处理器
     */
    companion object DEFAULT : StateChangeHandler

}

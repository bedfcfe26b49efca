package com.ralbetec.android.framework.exts

/**
 * Page: 异步状态模型封装
 */
sealed class State<out T> {
    /**
     * @return 当前状态下的数据，如果为空数据等异常状态，返回 null
     */
    val dataOrNull: Any?
        get() = when (this) {
            is Success<*> -> data
            else -> null
        }

    /**
     * [dataOrNull] typed as the state's data
     */
    @Suppress("UNCHECKED_CAST")
    fun dataOrNull(): T? = dataOrNull as T?

    /**
     * 初始化状态
     */
    data object Idle : State<Nothing>()

    /**
     * 加载中状态
     */
    data object Loading : State<Nothing>()

    /**
     * 加载成功状态
     *
     */
    data class Success<T>(val data: Any?) : State<T>()

    /**
     * 加载成功但数据为空状态
     */
    data object Empty : State<Nothing>()

    /**
     * 加载失败状态
     */
    data class Error(val msg: String? = "", val exception: Throwable? = null) : State<Nothing>()
}

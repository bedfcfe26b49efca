/*
 * Paged-load states: three payload-free singletons, an error with a network flag, and two
 * list-carrying variants.
 */
package com.ralbetec.jalnoren.color.data.state

sealed interface PagerDataState<out T> {
    data object Loading : PagerDataState<Nothing>
    data object None : PagerDataState<Nothing>
    data object Empty : PagerDataState<Nothing>

    data class Error(
        val e: Throwable,
        val hasNet: Boolean = false
    ) : PagerDataState<Nothing>

    /**
     * isCache marks cached data, and hasMoreData tells whether paging can continue.
     */
    data class Data<T>(
        val data: List<T>,
        val isCache: Boolean,
        val hasMoreData: Boolean
    ) : PagerDataState<T>

    data class MemoryData<T>(
        val data: List<T>
    ) : PagerDataState<T>

}

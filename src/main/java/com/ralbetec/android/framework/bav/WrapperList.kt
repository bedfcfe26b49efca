/*
 * Presents headers, the real items and footers as one read-only List<T>, so an adapter can index
 * every row in a single sequence. The three lists live in settable properties whose setters
 * rebuild combined, and every List read delegates to combined. Index 0 is therefore the first
 * header, and realList starts at headersSize. With two headers and three real items, get(2)
 * returns realList[0] and size is 5 plus the footer count.
 */
package com.ralbetec.android.framework.bav

/**
 * 基于 List 的包装器
 */
open class WrapperList<T : IVhProxy>(
    headers: List<IVhProxy> = emptyList(),
    footers: List<IVhProxy> = emptyList(),
    realList: List<T> = emptyList<T>()
) : List<T>, IWrapper {

    /**
     * 最终合并的列表
     */
    protected open var combined: List<T> = combine(headers, realList, footers)

    /**
     * 头部的列表
     */
    open var headers = headers
        set(value) {
            field = value
            // combined holds its own copy of the elements. Only assigning a new list through a
            // setter changes what reads return; mutating a list after passing it in does not.
            combined = combine(field, realList, footers)
        }

    /**
     * 真实的列表
     */
    open var realList = realList
        set(value) {
            field = value
            combined = combine(headers, field, footers)
        }

    /**
     * 尾部的列表
     */
    open var footers = footers
        set(value) {
            field = value
            combined = combine(headers, realList, field)
        }

    @Suppress("UNCHECKED_CAST")
    private fun combine(headers: List<IVhProxy>, realList: List<T>, footers: List<IVhProxy>): List<T> {
        // Header and footer elements are typed IVhProxy, so the result is cast unchecked. Because
        // generics are erased, no element is checked against T here.
        return ArrayList<IVhProxy>().apply {
            addAll(headers)
            addAll(realList)
            addAll(footers)
        } as List<T>
    }

    /**
     * 头部长度
     */
    open val headersSize: Int
        get() = headers.size

    /**
     * 真实列表的长度
     */
    open val realListSize: Int
        get() = realList.size

    /**
     * 检查真实列表是否为空
     */
    open val isRealListEmpty: Boolean
        get() = realList.isEmpty()

    /**
     * 合并列表的长度
     */
    override val size: Int
        get() = combined.size

    override fun contains(element: T): Boolean = combined.contains(element)

    override fun containsAll(elements: Collection<T>): Boolean = combined.containsAll(elements)

    override operator fun get(index: Int): T = combined[index]

    override fun indexOf(element: T): Int = combined.indexOf(element)

    override fun isEmpty(): Boolean = combined.isEmpty()

    override fun iterator(): Iterator<T> = combined.iterator()

    override fun lastIndexOf(element: T): Int = combined.lastIndexOf(element)

    override fun listIterator(): ListIterator<T> = combined.listIterator()

    override fun listIterator(index: Int): ListIterator<T> = combined.listIterator(index)

    override fun subList(fromIndex: Int, toIndex: Int): List<T> =
        combined.subList(fromIndex, toIndex)
}

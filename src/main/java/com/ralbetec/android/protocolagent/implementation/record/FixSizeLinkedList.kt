package com.ralbetec.android.protocolagent.implementation.record

import java.util.LinkedList

/**
 * A list that keeps only the newest [capacity] elements: adding past the capacity drops the
 * oldest ones.
 */
class FixSizeLinkedList<T>(private var capacity: Int) : LinkedList<T>() {

    override fun add(element: T): Boolean {
        val added = super.add(element)
        trim()
        return added
    }

    fun setCapacity(capacity: Int) {
        this.capacity = capacity
        trim()
    }

    private fun trim() {
        while (size > capacity && isNotEmpty()) {
            removeFirst()
        }
    }
}

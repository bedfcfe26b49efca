/*
 * Extends LinkedList with pop helpers that return a fallback or null on an empty list instead of
 * letting pop throw NoSuchElementException.
 */
package com.ralbetec.jalnoren.color.core

import java.util.LinkedList

class ColorLinkedList<E> : LinkedList<E>() {
    override val size: Int
        get() = super.size

    fun popOrElse(default: () -> E): E {
        return if (isEmpty()) default() else pop()
    }


    fun popOrNull(): E? {
        return if (isEmpty()) null else pop()
    }

    override fun removeAt(index: Int): E {
        return super.removeAt(index)
    }

}

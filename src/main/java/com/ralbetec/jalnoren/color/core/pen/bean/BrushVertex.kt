/*
 * Carries the vertex values for one brush stamp and reuses instances through a static singly
 * linked free list. obtain pops a node under poolLock, or allocates one when the list is empty.
 * recycle clears the fields and pushes the node back. obtainAt and obtainFromPoint fill every
 * field of an obtained node. A vertex must not be touched after recycle, since a later obtain
 * hands the same object out again.
 */
package com.ralbetec.jalnoren.color.core.pen.bean

import com.ralbetec.jalnoren.color.core.v2.records.BrushPointBean
import com.ralbetec.jalnoren.color.gl.base.GLColor

/**
 * 画笔每个绘制点的顶点数据 (x, y, angle, size, r, g, b)
 * 通过链表对象池复用
 */
class BrushVertex {

    private var inUse = true
    private var next: BrushVertex? = null

    var x = 0f
    var y = 0f
    var brushSize = 0f
    var r: Float = 0f
    var g: Float = 0f
    var b: Float = 0f
    var angle = 0f

    companion object {

        private var pool: BrushVertex? = null
        private var poolSize = 0
        private val poolLock = Any()

        fun obtain(): BrushVertex {
            synchronized(poolLock) {
                if (pool != null) {
                    val node = pool!!
                    pool = node.next
                    node.next = null
                    node.inUse = true
                    poolSize--
                    return node
                }
            }
            // A fresh vertex is built outside the lock; inUse already starts true.
            return BrushVertex()
        }

        fun obtainAt(
            x: Float,
            y: Float,
            angle: Float,
            brushSize: Float,
            r: Float,
            g: Float,
            b: Float,
        ): BrushVertex = obtain().apply {
            this.x = x
            this.y = y
            this.brushSize = brushSize
            this.r = r
            this.g = g
            this.b = b
            this.angle = angle
        }

        /**
         * Only red, green and blue are taken from glColor; no alpha is stored.
         */
        fun obtainFromPoint(point: BrushPointBean, brushSize: Float, glColor: FloatArray) = obtainAt(
            point.x,
            point.y,
            point.angle,
            brushSize = brushSize,
            r = GLColor(glColor).getRed(),
            g = GLColor(glColor).getGreen(),
            b = GLColor(glColor).getBlue()
        )
    }

    fun recycle() {
        // 重置字段防止脏数据
        x = 0f
        y = 0f
        brushSize = 0f
        r = 0f; g = 0f; b = 0f
        inUse = false

        // 放回链表头部
        synchronized(poolLock) {
            // Pushing onto the head makes the pool last-in first-out, so the most recently
            // recycled vertex is handed out first.
            this.next = pool
            pool = this
            poolSize++
        }
    }
}

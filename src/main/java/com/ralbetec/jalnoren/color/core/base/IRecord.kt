package com.ralbetec.jalnoren.color.core.base

/**
 * A fillId of 0 means the record moves alone in undo and redo.
 */
interface IRecord {
    /**
     * 区分是否是同一次填色结果
     */
    fun fillId(): Long

    /**
     * 两个record是否相同
     * @param record 另一个record用于比对
     * @return true·如果相同·false如果不同
     */
    fun isTheSame(record: IRecord?): Boolean

    /**
     * 当前区域的原始颜色值
     */
    fun maskColor(): Int
}

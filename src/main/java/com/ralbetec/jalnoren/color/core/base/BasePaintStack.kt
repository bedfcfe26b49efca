/*
 * Keeps an ordered list of paint records plus a stack of records taken off its end, and moves
 * records between the two either one at a time or as a group that shares a non-zero fillId. Every
 * change (reset, loadRecords, undo, redo, addRecord) ends in refreshState, which recounts fill
 * coverage and publishes a new stack state. Subclasses fill paintRecords and maskColors. Coverage
 * is the number of distinct mask colours among recent records divided by the size of paintRecords,
 * and filledFlow turns true above 0.7.
 */
package com.ralbetec.jalnoren.color.core.base

import android.graphics.Bitmap
import com.jalnoren.color.utils.rxbus.KidsEvent
import com.jalnoren.color.utils.rxbus.KidsRxBus
import com.ralbetec.jalnoren.color.core.v2.records.BrushPaintRecord
import com.ralbetec.jalnoren.color.core.v2.records.BucketPaintRecord
import java.util.LinkedList
import java.util.Stack
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 绘画栈，区分undo/redo栈，和原始绘画栈
 */
abstract class BasePaintStack<R : IRecord> {

    /**
     * record记录
     */
    private val records = ArrayList<IRecord>()
    /**
     * Rebuilt on every updateFilledState call. It holds, newest first, the bucket records that are
     * newer than the latest brush record and whose end time has not passed.
     */
    private val bucketRecords = LinkedList<IRecord>()

    /**
     * 暂存被撤销的 record
     */
    private val popBackStack = Stack<IRecord>()

    /**
     * 用户绘画的记录
     */
    protected val paintRecords = ArrayList<Int>()

    /**
     * 掩膜颜色，值为模板图该区域的颜色值，计算时用于判断覆盖在掩膜之内的色块颜色
     * 掩膜的值为黑色，掩膜中的图形的值示其他颜色值
     */
    protected val maskColors: MutableList<Int> = arrayListOf()

    /**
     * UI使用，禁止外部修改
     */
    private val overlapColors: HashSet<Int> = HashSet(2)

    /**
     * 填充状态流，用于监听填充状态的变化
     */
    val filledFlow: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * 画栈状态流
     */
    private val stackStateFlow: MutableStateFlow<StackState> = MutableStateFlow(StackState())

    /**
     * This is a data class published through a StateFlow, so a new instance equal to the current
     * one does not notify collectors, even though hasChanged is always true.
     */
    data class StackState(
        private val drawStackIsEmpty: Boolean = false,
        private val popBackStackIsEmpty: Boolean = false,
        private val hasChanged: Boolean = false,
    )

    val overlapColorSet: Set<Int>
        get() = overlapColors

    val allRecords: ArrayList<IRecord>
        get() = records

    protected val drawRecords: ArrayList<IRecord>
        get() = records

    val recordCount: Int
        get() = records.size

    private val isRecordsEmpty: Boolean
        get() = records.isEmpty()

    val isPopBackStackEmpty: Boolean
        get() = popBackStack.isEmpty()

    /**
     * 还原栈
     */
    fun reset() {
        records.clear()
        popBackStack.clear()
        filledFlow.value = false

        refreshState()
    }

    /**
     * 加载绘画记录
     * @param records 绘画记录
     */
    fun loadRecords(records: List<IRecord>) {
        popBackStack.clear()
        // Appends to whatever records already holds, so call reset first to replace them.
        this.records.addAll(records)

        refreshState()
    }

    /**
     * 等待并返回已保存的快照图，没有快照时为 null
     */
    open suspend fun awaitResult(): Bitmap? = getSnapshotImage()

    /**
     * 读取已保存的快照图
     */
    abstract suspend fun getSnapshotImage(): Bitmap?

    /**
     * 将 popBackStack 栈顶的 record 移回 records，fillId 不为 0 时同一 fillId 的 record 一起移动
     * @return 返回被移动的record
     */
    fun undo(): List<IRecord> {
        if (popBackStack.isEmpty()) {
            return emptyList()
        }
        val list = ArrayList<IRecord>()
        // A group lies contiguously on the stack, and the loop stops at the first record with
        // another fillId. The loop bound is the starting stack size, so peek never runs on an
        // emptied stack.
        val record = popBackStack.peek()

        // fillId 相同的 record 一次处理
        if (record.fillId() != 0L) {
            val fillId = record.fillId()
            for (i in 0 until popBackStack.size) {
                if (popBackStack.peek().fillId() == fillId) {
                    list.add(popBackStack.pop())
                } else {
                    break
                }
            }
        } else {
            list.add(popBackStack.pop())
        }

        // redo pushed a group from the end of records backwards, which leaves the group's earliest
        // record on top. Popping and appending here therefore restores the original order:
        // a1,a2,a3 come back as a1,a2,a3.
        list.forEach {
            records.add(it)
        }

        refreshState()
        return list
    }

    /**
     * 刷新状态
     */
    protected fun refreshState() {
        updateFilledState()

        // 更新状态
        stackStateFlow.value = StackState(
            drawStackIsEmpty = this.isRecordsEmpty,
            popBackStackIsEmpty = this.isPopBackStackEmpty,
            hasChanged = true,
        )
    }

    /**
     * 将 records 末尾的 record 移入 popBackStack，fillId 不为 0 时末尾同一 fillId 的 record 一起移动
     * @return 返回被移动的record
     */
    fun redo(): List<IRecord> {
        val list = ArrayList<IRecord>()
        val record = records.lastOrNull() ?: return emptyList()

        if (record.fillId() != 0L) {
            val fillId = record.fillId()
            for (i in records.size - 1 downTo 0) {
                if (records[i].fillId() == fillId) {
                    val removeAt = records.removeAt(i)
                    popBackStack.push(removeAt)
                    list.add(removeAt)
                } else {
                    break
                }
            }
        } else {
            records.removeLastOrNull()?.let { removeLast ->
                popBackStack.push(removeLast)
                list.add(removeLast)
            }
        }

        refreshState()
        return list
    }

    /**
     * 新增一个record。
     * @return Boolean 是否成功添加
     */
    open fun addRecord(record: IRecord): Boolean {
        // A record equal to the current last one is rejected and a same-colour event is posted
        // instead. Nothing else changes.
        if (record.isTheSame(records.lastOrNull())) {
            KidsRxBus.postWithKey(KidsEvent.DRAW_SAME_COLOR, true)
            return false
        }

        records.add(record)
        // Adding a new record empties popBackStack, so records moved off earlier can no longer be
        // brought back.
        popBackStack.clear()

        refreshState()
        return true
    }

    /**
     * 获取填充比例
     */
    protected fun updateFilledState(): Float {
        val size = paintRecords.size

        val colorSet = HashSet<Int>(size)
        val tempRecords = ArrayList<IRecord>(size)
        overlapColors.clear()
        bucketRecords.clear()

        var unPaint = false

        // Scans newest first and stops once it has found as many distinct colours as paintRecords
        // has entries. Older repaints of a colour are not counted twice.
        for (index in records.size - 1 downTo 0) {
            if (tempRecords.size == size)
                break

            val record = records[index]
            if (record is BrushPaintRecord) {
                unPaint = true
            }

            // unPaint is set before this check, so the newest brush record and everything older
            // than it stay out of bucketRecords.
            if (!unPaint && record is BucketPaintRecord && !record.overEndTime()) {
                bucketRecords.add(record)
            }

            val color = record.maskColor()

            if (maskColors.contains(color)) {
                overlapColors.add(color)
            }

            if (!colorSet.contains(color)) {
                colorSet.add(color)
                tempRecords.add(record)
            }
        }

        // Example: 10 paint records with 8 distinct colours give 0.8, which counts as filled. With
        // 7 colours the rate is exactly 0.7, which is not above the threshold. With no paint
        // records, 0f/0 is NaN and filledFlow becomes false.
        val rate = 1f * colorSet.size / paintRecords.size
        filledFlow.value = rate > 0.7f

        return rate
    }
}

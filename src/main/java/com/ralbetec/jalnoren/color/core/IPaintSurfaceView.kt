package com.ralbetec.jalnoren.color.core

import com.ralbetec.jalnoren.color.core.params.PaintResource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface IPaintSurfaceView {
    val onceOptionCount: Int
    val paintStateFlow: StateFlow<Any>
    val scaleStateFlow: StateFlow<Any>
    val nextFlow: Flow<Any>
    fun setPaintResource(resource: PaintResource)
    fun setOnClickListener(event: (colorId: Any?, touch: Any) -> Unit)
    fun startPainting()
    fun stopPainting()
    fun clearCanvas()
    fun reset()
    fun undo()
    fun redo()
    fun saveCanvas()
    fun queryColorAt(x: Float, y: Float, result: (Any?) -> Unit)
    /**
     * The default does nothing, so implementers with nothing to free need not override it.
     */
    fun release() {}
}

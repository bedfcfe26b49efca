/*
 * Contract for a paint surface: callers observe paint state, scale state and a Boolean next flow,
 * set a PaintResource, drive painting, clearing, undo, redo and saving, and query the color at a
 * point through a callback; release defaults to doing nothing.
 */
package com.ralbetec.jalnoren.color.core

import com.ralbetec.jalnoren.color.core.params.PaintResource
import kotlinx.coroutines.flow.Flow
import com.ralbetec.jalnoren.color.core.scale.ScaleState
import com.ralbetec.jalnoren.color.core.state.ColorPaintState
import kotlinx.coroutines.flow.StateFlow

interface IPaintSurfaceView {
    val onceOptionCount: Int
    val paintStateFlow: StateFlow<ColorPaintState>
    val scaleStateFlow: StateFlow<ScaleState>
    val nextFlow: Flow<Boolean>
    fun setPaintResource(resource: PaintResource?)
    var onClickListener: ((x: Float, y: Float) -> Unit)?
    fun startPainting()
    fun stopPainting()
    fun clearCanvas()
    fun reset()
    fun undo()
    fun redo()
    fun saveCanvas()
    fun queryColorAt(x: Float, y: Float, result: (Any?) -> Unit)
    fun release() {}
}

package com.ralbetec.jalnoren.color.ui.view.palette.popup

/**
 * Marker type for brush popups; it declares no members.
 */
interface IBrushPopup {
}

package com.ralbetec.jalnoren.color.ui.view.palette.popup

/**
 * Brush popups; the host sets dismissPopupCallback to close the popup.
 */
interface IBrushPopup {
    var dismissPopupCallback: () -> Unit
}

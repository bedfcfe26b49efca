package com.ralbetec.jalnoren.color.ui.activity.edit

/**
 * Ignores the Boolean it receives; neither true nor false triggers anything.
 */
private object ColorStickerEditActivityOnCreateCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        // The result is not needed here
    }
}

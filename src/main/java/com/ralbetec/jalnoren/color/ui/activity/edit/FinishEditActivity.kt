/*
 * Closes the edit screen by calling finish on the activity.
 */
package com.ralbetec.jalnoren.color.ui.activity.edit

fun ColorStickerEditActivity.finishEditActivity() {
    finish()
}

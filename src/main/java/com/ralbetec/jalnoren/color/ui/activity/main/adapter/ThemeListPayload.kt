/*
 * Marker payloads that signal partial rebinds of theme list rows.
 */
package com.ralbetec.jalnoren.color.ui.activity.main.adapter

sealed class ThemeListPayload {

    data object RefreshImagePayload : ThemeListPayload()

    data object RefreshStatePayload : ThemeListPayload()
}

package com.ralbetec.jalnoren.color.ui.activity.personal.state

/**
 * The dress-up mall's pendant button: no pendant chosen, the chosen one hung (in suspend), or not.
 */
enum class AvatarWidgetButtonState {
    None,
    InSuspend,
    UnSuspend
}

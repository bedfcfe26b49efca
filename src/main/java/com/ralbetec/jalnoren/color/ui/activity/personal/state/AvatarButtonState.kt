package com.ralbetec.jalnoren.color.ui.activity.personal.state

/**
 * The dress-up mall's avatar button: the chosen avatar is the one in use, or not.
 */
enum class AvatarButtonState {
    UnUse,
    Used
}

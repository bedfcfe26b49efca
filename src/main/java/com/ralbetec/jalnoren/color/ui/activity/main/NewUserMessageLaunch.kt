/*
 * Suspending extension that passes the message to the activity's showNewUserMessagePopup.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

/**
 * 协程内弹出新用户消息
 */
suspend fun ColorMainActivity.launchNewUserMessage(message: String) {
    showNewUserMessagePopup(message)
}

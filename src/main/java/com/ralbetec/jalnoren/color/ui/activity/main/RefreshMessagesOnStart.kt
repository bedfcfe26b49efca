/*
 * pendingMsgCount is set to zero once requestMessageData(true) returns.
 */
package com.ralbetec.jalnoren.color.ui.activity.main

/**
 * 刷新消息列表，并清零待处理的消息数
 */
suspend fun ColorMainActivity.refreshMessagesOnStart() {
    viewModel.requestMessageData(true)
    pendingMsgCount = 0
}

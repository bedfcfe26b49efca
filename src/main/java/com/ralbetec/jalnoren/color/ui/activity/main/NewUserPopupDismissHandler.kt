package com.ralbetec.jalnoren.color.ui.activity.main

/**
 * 当前新用户消息弹窗结束
 */
fun ColorMainActivity.newUserPopupDismissHandler(): (throwable: Throwable?) -> Unit =
    {
        newUserPopupRunning = false
    }

/*
 * A function object that takes a message response which may be null. A null response returns early
 * with no UI change. Any other response is passed to messageFloating.showMessage.
 */
package com.ralbetec.jalnoren.color.ui.activity.personal

import com.jalnoren.plugin.color.databinding.ColorActivityPersionalBinding
import com.ralbetec.jalnoren.color.api.resp.MessageNewResp

/**
 * 消息数据回调。
 *
 * 收到非空的消息数据后交给消息悬浮窗更新。
 */
internal class InitDataMessageCallback(
    private val binding: ColorActivityPersionalBinding,
) : (MessageNewResp?) -> Unit {
    override fun invoke(resp: MessageNewResp?) {
        val messageResp = resp ?: return
        binding.messageFloating.showMessage(messageResp)
    }
}

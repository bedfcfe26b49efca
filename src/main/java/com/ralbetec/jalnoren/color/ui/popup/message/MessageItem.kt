package com.ralbetec.jalnoren.color.ui.popup.message

/**
 * 消息 item数据
 */
class MessageItem

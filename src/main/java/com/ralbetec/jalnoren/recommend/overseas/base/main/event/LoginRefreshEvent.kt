package com.ralbetec.jalnoren.recommend.overseas.base.main.event

/**
 * 登录刷新
 * isLogin是否是登陆后的刷新事件
 */
data class LoginRefreshEvent(val isLogin: Boolean = true)

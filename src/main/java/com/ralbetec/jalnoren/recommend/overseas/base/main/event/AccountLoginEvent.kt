package com.ralbetec.jalnoren.recommend.overseas.base.main.event

/**
 * 账号-登录事件
 *
 */
class AccountLoginEvent {

}

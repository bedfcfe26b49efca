package com.ralbetec.jalnoren.recommend.overseas.base.main.event

/**
 * 本地游戏刷新
 */
class LocalGameRefreshEvent

package com.ralbetec.jalnoren.recommend.overseas.base.main.event

//谷歌VIP更新事件
class UpdateGoogleVipSubscribeEvent

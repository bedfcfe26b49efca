/*
 * Sealed singleton restriction events; each kind decides which bean classes applyForbiddenEvent
 * calls onStart on.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.event

//限制相关的Event
sealed class ForbiddenEvent {
    object ForbiddenVideoEvent : ForbiddenEvent()//禁用视频
    object ForbiddenAlbumEvent : ForbiddenEvent()//禁用视频合集
    object ForbiddenSingleEvent : ForbiddenEvent()//禁用视频单片
    object ForbiddenPackageGameEvent : ForbiddenEvent()//禁用游戏
}

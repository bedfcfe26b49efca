package com.ralbetec.android.videoplayer.interrupter

import com.ralbetec.android.videoplayer.core.IVideoPlayer

/**
 * 注意，IInterrupterManager需要与同一个player绑定，并且保证接口顺序执行：
 *
 * bindPlayer(player)
 * setInterceptor{ tag ->
 *      if (tag is InnerTag) {
 *          doSomething..
 *      }
 * }
 * setCallback(callback)
 * checkInterrupt()
 *
 * 1、支持注册多个拦截器
 * 2、支持不同优先级拦截器串行
 */
interface IInterrupterManager {
    //主动检查一次当前需要拦截的事件
    fun checkInterrupt(): Boolean
    //设置拦截时的回调，只有一个
    fun setCallback(callback: OnInterruptCallback): IInterrupterManager
    //设置拦截后的操作，主要在此判断对应的tag进行操作
    fun setInterceptor(interceptor: ((tag: InterrupterTag) -> Unit)?)
    //绑定对应播放器的播放状态，同一个播放器需要同一个manager
    fun bindPlayer(player: IVideoPlayer?)
}

package com.ralbetec.android.audioplayer.interfaces

/**
 * 用来接管播放器的接口
 */
interface IServiceProxy

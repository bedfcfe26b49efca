package com.ralbetec.jalnoren.color.data.bean

/**
 * @Desc 贴纸接口
 */
interface ISticker

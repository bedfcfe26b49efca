package com.ralbetec.jalnoren.color.data.bean

/**
 * @Desc 贴纸分类接口
 */
interface IStickerClassify

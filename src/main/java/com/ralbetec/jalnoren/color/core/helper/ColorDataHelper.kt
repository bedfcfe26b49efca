package com.ralbetec.jalnoren.color.core.helper

/**
 * 描述：关于涂色的数据帮助类
 */
object ColorDataHelper

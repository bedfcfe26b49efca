package com.jalnoren.color.utils.sp

/**
 * @Desc 委托构造器
 */
object SpDelegate

package com.ralbetec.jalnoren.recommend.overseas.arouterinterceptor

/**
 * 拦截优先级
 */
object InterceptPriority

/*
 * Keeps the EGL client version attribute key private and exposes it through a top-level getter.
 */
@file:JvmName("CustomEGLContextFactoryKt")

package com.ralbetec.jalnoren.color.core.dress

/**
 * EGL_CONTEXT_CLIENT_VERSION 属性
 */
private val clientVersionAttr: Int = 0x3098

/**
 * 获取 EGL_CONTEXT_CLIENT_VERSION 属性
 */
fun getClientVersionAttr() : Int {
    return clientVersionAttr
}

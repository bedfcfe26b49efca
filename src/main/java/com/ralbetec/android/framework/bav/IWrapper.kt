package com.ralbetec.android.framework.bav

/**
 * Wrapper
 */
interface IWrapper

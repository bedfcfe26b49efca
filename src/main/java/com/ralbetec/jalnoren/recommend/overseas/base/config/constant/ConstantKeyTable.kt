/*
 * Constant key table whose empty companion object can host extension constants.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.config.constant

/**
 * 常量键名表
 */
class ConstantKeyTable {
    companion object
}

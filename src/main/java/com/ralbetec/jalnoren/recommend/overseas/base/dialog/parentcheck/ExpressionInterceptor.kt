/*
 * Supplies an Expression on request, for use by the parent-check dialog.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.parentcheck

interface ExpressionInterceptor {
    /**  获取表达式*/
    fun getExpression(): Expression
}

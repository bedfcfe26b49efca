/*
 * Contract for a type that reports its identifying key code string.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.manage

interface IKeyShow {
    fun getKeyCode(): String
}

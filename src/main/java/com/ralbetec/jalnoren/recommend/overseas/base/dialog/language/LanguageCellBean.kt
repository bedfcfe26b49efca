/*
 * Holds one language option for a selectable list, and points the list at LanguageCellProxy for
 * rendering and at a fixed span size.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.dialog.language

import com.ralbetec.android.framework.bav.IVhProxy
import com.ralbetec.android.framework.bav.IVhSpanSize
import com.ralbetec.android.framework.bav.selection.ifs.ISelectionKeyProvider

class LanguageCellBean(
    val language: String,
    val languageLocalTxt: String,
    val languageLocal: String,
    val chineseSimpleName: String,
) : ISelectionKeyProvider,
    IVhProxy,
    IVhSpanSize {

    /**
     * The language code also serves as the selection key.
     */
    override fun getKey(): String = language

    override fun getVhProxyClazz(): Class<*> = LanguageCellProxy::class.java

    override fun getSpanSize(): Int = 30
}

/*
 * Supplies a string key, which isSelectable in the selection extensions requires data to provide.
 */
package com.ralbetec.android.framework.bav.selection.ifs

interface ISelectionKeyProvider {
    fun getKey(): String

    companion object
}

/*
 * Supplies a fixed text for log calls that take message lambdas.
 */
package com.jalnoren.android.magicimageview.glidex.core

private object ByteArrayZipFormatMessage : () -> String {

    override fun invoke(): String {
        return "ByteArray#isZipFormat"
    }
}

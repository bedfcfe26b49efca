/*
 * Supplies a fixed message string for log calls taking message lambdas.
 */
package com.jalnoren.android.magicimageview.glidex.pag

private object FileIsPagFormatMessage : () -> String {

    override fun invoke(): String {
        return "File#isPagFormat"
    }
}

package com.jalnoren.android.magicimageview.glidex.pag

import com.jalnoren.android.magicimageview.glidex.core.log
import com.jalnoren.android.magicimageview.glidex.core.readHeaderBytes

import java.io.InputStream

internal fun InputStream.isPagFormat(): Boolean {
    log { "InputStream#isPagFormat" }

    // Method to check PAG File format.
    // The first three bytes of a PAG file signature are 'PAG'
    val bytes = readHeaderBytes(this)
    // The header read moves this stream forward, so it must be reset before another decoder reads
    // it.
    return bytes != null && bytes.size >= 3
            && bytes[0] == 'P'.code.toByte()
            && bytes[1] == 'A'.code.toByte()
            && bytes[2] == 'G'.code.toByte()
}

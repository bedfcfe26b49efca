/*
 * Declares a memory-only Glide option and reads a stream's leading header bytes for file-format
 * checks.
 */
package com.jalnoren.android.magicimageview.glidex.core

import android.util.Log

import com.bumptech.glide.load.Option

import java.io.InputStream

private val EXT_MODEL_OPTION: Option<Any> = Option.memory("ExtModel")

internal fun readHeaderBytes(inputStream: InputStream?, size: Int = 4): ByteArray? {
    inputStream ?: return null
    return try {
        val headerBytes = ByteArray(4)
        // The buffer is returned when at least one byte was read, so any bytes past the count read
        // stay zero.
        if (inputStream.read(headerBytes, 0, headerBytes.size) > 0) {
            headerBytes
        } else null
    } catch (e: Exception) {
        null
    } catch (e: Throwable) {
        Log.d("GlideX", "execute attempt action exception")
        e.printStackTrace()
        null
    }
}

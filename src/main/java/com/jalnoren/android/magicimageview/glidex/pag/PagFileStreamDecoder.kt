/*
 * Glide decoder that claims input streams starting with a PAG header and loads them into a PAGFile
 * by reading the whole stream into memory.
 */
package com.jalnoren.android.magicimageview.glidex.pag

import com.jalnoren.android.magicimageview.glidex.core.log
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

import org.libpag.PAGFile

class PagFileStreamDecoder : ResourceDecoder<InputStream, PAGFile> {

    private val tag = PagFileStreamDecoder::class.java.simpleName

    override fun handles(source: InputStream, options: Options): Boolean {
        // Checking the header reads bytes from the stream passed in.
        val result = source.isPagFormat()
        log { "${tag}#handles" + " isPagFormat = $result" }
        return result
    }

    override fun decode(
        source: InputStream,
        width: Int,
        height: Int,
        options: Options
    ): Resource<PAGFile>? = try {
        log { "$tag#decode width=$width, height=$height, options=$options" }
        // available() only sizes the initial buffer; the loop reads until read returns -1, copying
        // just the bytes read each time.
        ByteArrayOutputStream(source.available()).use { output ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)

            var bytesRead: Int
            while (source.read(buffer).also { bytesRead = it } >= 0) {
                output.write(buffer, 0, bytesRead)
            }
            val byteArray = output.toByteArray()
            SimpleResource(PAGFile.Load(byteArray))
        }
    } catch (e: IOException) {
        // Only IOException is caught here; the null result means no resource, and other exceptions
        // pass to the caller.
        e.printStackTrace()
        null
    }
}

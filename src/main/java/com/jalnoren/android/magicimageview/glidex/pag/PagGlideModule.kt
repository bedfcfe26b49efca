/*
 * Registers the PAG decoder and transcoder with Glide so loads from input streams can produce
 * PAGFileDrawable results.
 */
package com.jalnoren.android.magicimageview.glidex.pag

import android.content.Context

import com.jalnoren.android.magicimageview.drawable.PAGFileDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.LibraryGlideModule

import java.io.InputStream

import org.libpag.PAGFile

@GlideModule
class PagGlideModule : LibraryGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // prepend places this decoder ahead of existing InputStream decoders, so its header check
        // runs first.
        registry.prepend(InputStream::class.java, PAGFile::class.java, PagFileStreamDecoder())
        registry.register(
            PAGFile::class.java,
            PAGFileDrawable::class.java,
            PAGFileDrawableTranscoder()
        )
    }
}

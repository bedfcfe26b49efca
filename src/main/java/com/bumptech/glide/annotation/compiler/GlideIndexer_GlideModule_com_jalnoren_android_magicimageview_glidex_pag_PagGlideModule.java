/*
 * Index that names one Glide module class for Glide's annotation processing.
 */
package com.bumptech.glide.annotation.compiler;

@Index(modules = {
    "com.jalnoren.android.magicimageview.glidex.pag.PagGlideModule"
})
public class GlideIndexer_GlideModule_com_jalnoren_android_magicimageview_glidex_pag_PagGlideModule {
}

package com.jalnoren.android.magicimageview

/**
 * [LoadCallback] that also hears from [MagicImageView] when a dynamic image has been loaded by
 * its dyView.
 */
interface LoadCallbackV2 : LoadCallback {

    fun onDyImgLoaded()
}

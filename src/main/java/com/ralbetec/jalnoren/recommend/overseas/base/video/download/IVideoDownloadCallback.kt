/*
 * Declares five parameterless callbacks a video download listener implements, returning nothing.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.video.download

interface IVideoDownloadCallback {

    fun onCreate()

    fun onStart()

    fun onStop()

    fun onPause()

    fun onResume()
}

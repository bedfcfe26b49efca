/*
 * Builds ExoPlayer's data source factory on a new OkHttp client on each call. The client has a 3 s
 * connect timeout and 5 s read and write timeouts, and sends a user agent derived from the app's
 * package name. DefaultDataSource.Factory wraps it, so network URIs go through OkHttp while local
 * schemes such as files and content URIs are handled by DefaultDataSource.
 */
package com.ralbetec.android.videoplayer.exoplayer.ext

import android.content.Context
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.util.Util
import com.ralbetec.android.videoplayer.exoplayer.IDataSourceFactoryCreator
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

class OkHttpDataSourceFactoryCreator : IDataSourceFactoryCreator {
    override fun create(context: Context): DataSource.Factory {
        val okClient = OkHttpClient.Builder().apply {
            connectTimeout(3, TimeUnit.SECONDS)
            readTimeout(5, TimeUnit.SECONDS)
            writeTimeout(5, TimeUnit.SECONDS)
        }.build()
        val factory = OkHttpDataSource.Factory(okClient)
        factory.setUserAgent(Util.getUserAgent(context, context.packageName))
        return DefaultDataSource.Factory(context, factory)
    }
}

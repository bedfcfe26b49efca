/*
 * Builds the data source factory used to read media: an HTTP factory with a user agent derived
 * from the app package name, wrapped in a DefaultDataSource factory that also serves non-network
 * URIs.
 */
package com.ralbetec.android.videoplayer.exoplayer

import android.content.Context

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util

internal class DefaultDataSourceFactoryCreator : IDataSourceFactoryCreator {

    override fun create(context: Context): DataSource.Factory {
        val defaultHttpDataSourceFactory = DefaultHttpDataSource.Factory()
        defaultHttpDataSourceFactory.setUserAgent(Util.getUserAgent(context, context.packageName))
        return DefaultDataSource.Factory(context, defaultHttpDataSourceFactory)
    }
}

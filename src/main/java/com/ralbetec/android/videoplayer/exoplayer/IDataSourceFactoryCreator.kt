/*
 * Contract for supplying the DataSource.Factory that ExoPlayer uses to load media.
 */
package com.ralbetec.android.videoplayer.exoplayer

import android.content.Context
import com.google.android.exoplayer2.upstream.DataSource

interface IDataSourceFactoryCreator {
    fun create(context: Context): DataSource.Factory
}

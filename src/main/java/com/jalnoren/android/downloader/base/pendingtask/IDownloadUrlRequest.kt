/*
 * Resolves a download URL from parameters; null means nothing starts.
 */
package com.jalnoren.android.downloader.base.pendingtask

import androidx.collection.ArrayMap

interface IDownloadUrlRequest {

    suspend fun requestUrl(paramMap: ArrayMap<String, String>): String?

}

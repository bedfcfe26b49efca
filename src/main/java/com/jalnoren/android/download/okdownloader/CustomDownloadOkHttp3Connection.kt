/*
 * Runs one OkDownload connection over OkHttp. Headers and the method collect in a Request.Builder,
 * and execute builds the request, runs it synchronously and returns this object as the connected
 * side. The response getters then read the stored response, which stays null before execute and
 * after release. Factory gives each url its own connection, and all of them share one lazily built
 * client.
 */
package com.jalnoren.android.download.okdownloader

import com.liulishuo.okdownload.core.connection.DownloadConnection
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream

/**
 * Desc: OkDownload 的 OkHttp3 连接，一个实例对应一次请求
 */
class CustomDownloadOkHttp3Connection(
    private val client: OkHttpClient,
    private val url: String
) : DownloadConnection, DownloadConnection.Connected {

    private val requestBuilder = Request.Builder().url(url)

    private var request: Request? = null

    private var response: Response? = null

    override fun addHeader(name: String, value: String) {
        requestBuilder.addHeader(name, value)
    }

    override fun setRequestMethod(method: String): Boolean {
        // With a null body, OkHttp accepts only methods that need no body. A body-requiring method
        // such as POST throws rather than making this return false.
        requestBuilder.method(method, null)
        return true
    }

    override fun execute(): DownloadConnection.Connected {
        val builtRequest = requestBuilder.build()
        request = builtRequest
        // This blocks the calling thread until headers arrive. A network failure surfaces as an
        // IOException from here.
        response = client.newCall(builtRequest).execute()
        return this
    }

    override fun release() {
        // Closing the body releases the underlying connection.
        response?.body?.close()
        response = null
        request = null
    }

    override fun getRequestProperties(): Map<String, List<String>> {
        // Before execute, the headers come from a fresh build of the builder. Afterwards they come
        // from the request that was actually sent.
        return (request ?: requestBuilder.build()).headers.toMultimap()
    }

    override fun getRequestProperty(key: String): String? {
        return (request ?: requestBuilder.build()).header(key)
    }

    override fun getResponseCode(): Int {
        return response?.code ?: throw IOException("Please invoke execute first!")
    }

    override fun getInputStream(): InputStream {
        val body = response?.body ?: throw IOException("no body found on response!")
        return body.byteStream()
    }

    override fun getResponseHeaderFields(): Map<String, List<String>>? {
        return response?.headers?.toMultimap()
    }

    override fun getResponseHeaderField(name: String): String? {
        return response?.header(name)
    }

    /**
     * OkHttp follows redirects itself, so the final url is the one of the last request.
     */
    override fun getRedirectLocation(): String? {
        val finalResponse = response ?: return null
        // A non-null priorResponse means OkHttp followed at least one redirect. For example, if /a
        // answers 302 and /b then answers 200, this returns /b's url. Without a redirect, or when
        // the final status isn't successful, there is no location.
        if (finalResponse.priorResponse == null || !finalResponse.isSuccessful) return null
        return finalResponse.request.url.toString()
    }

    class Factory : DownloadConnection.Factory {

        /**
         * Built on the first create call and reused by every connection from this factory.
         */
        private val client: OkHttpClient by lazy { OkHttpClient.Builder().build() }

        @Throws(IOException::class)
        override fun create(url: String): DownloadConnection {
            return CustomDownloadOkHttp3Connection(client, url)
        }
    }
}

package com.jalnoren.color.utils

import com.jalnoren.color.utils.log.KidsLogUtil
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/**
 * Plain blocking downloads of small files; call off the main thread.
 */
object KidsSimpleDownUtil {

    private val client by lazy { OkHttpClient() }

    /**
     * Writes the body to filePath through a ".tmp" file, so a broken download leaves no file.
     * True when the file was written.
     */
    @JvmStatic
    fun downloadFile(url: String, filePath: String): Boolean {
        val target = File(filePath)
        val temp = File("$filePath.tmp")
        return try {
            target.parentFile?.mkdirs()
            client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                val body = response.body
                if (!response.isSuccessful || body == null) {
                    return false
                }
                temp.outputStream().use { out -> body.byteStream().copyTo(out) }
            }
            temp.renameTo(target)
        } catch (e: Exception) {
            KidsLogUtil.logException(e, false)
            temp.delete()
            false
        }
    }
}

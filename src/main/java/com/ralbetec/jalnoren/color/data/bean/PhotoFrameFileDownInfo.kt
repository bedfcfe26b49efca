/*
 * Immutable record of one photo frame file download: its source, target path, bytes and state.
 */
package com.ralbetec.jalnoren.color.data.bean

data class PhotoFrameFileDownInfo(
        val name: String,
        val url: String,
        val path: String,
        val downSize: Long,
        val totalSize: Long,
        val downState: Int,
        private val errorMsg: String? = null)

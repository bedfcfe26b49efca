/*
 * Room entity for the model_classify table, one row per download, with the unique index on downUrl
 * allowing at most one row per URL; isDownFinished is true only when downState equals 4.
 */
package com.ralbetec.jalnoren.color.core.dress.download.bean

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "model_classify", indices = [Index(value = ["downUrl"], unique = true)])
data class ModelClassifyDownEntity(
    val classifyId: String,
    val name: String,
    val modelId: String,
    val downUrl: String,
    val downState: Int,
    val downProgress: Long,
    val downPath: String,
    val downSize: Long,
    val fileSize: Long,
    val fileMd5: String
) {
    // SQLite自增主键
    @PrimaryKey(autoGenerate = true)
    var rowId: Long? = null

    val isDownFinished: Boolean
        get() = downState == 4

}

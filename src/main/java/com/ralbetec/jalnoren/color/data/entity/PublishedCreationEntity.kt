/*
 * Room entity stored in the "creations" table, keyed by the creationId string; each other property
 * maps to a column of the same name. The diyType column has a database default of 0, which fills
 * rows that lack a value. @Keep stops shrinking from removing or renaming the class.
 */
package com.ralbetec.jalnoren.color.data.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "creations")
data class PublishedCreationEntity(
    @PrimaryKey val creationId: String,
    @ColumnInfo val categoryId: Int,
    @ColumnInfo val themeId: String,
    @ColumnInfo val drawId: String,
    @ColumnInfo val localImage: String,
    @ColumnInfo val remoteImage: String,
    @ColumnInfo val imageWidth: Int,
    @ColumnInfo val imageHeight: Int,
    @ColumnInfo val likeNum: Long,
    @ColumnInfo val createTime: Long,
    @ColumnInfo val remainTime: Long,
    @ColumnInfo(defaultValue = "0") val diyType: Int
)

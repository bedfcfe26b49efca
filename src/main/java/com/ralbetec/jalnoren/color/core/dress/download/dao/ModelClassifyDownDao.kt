/*
 * Room data access for model_classify rows, all looked up and updated by downUrl. Inserting a URL
 * that already exists replaces the old row, and the updates change only the row with that URL.
 */
package com.ralbetec.jalnoren.color.core.dress.download.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.ralbetec.jalnoren.color.core.dress.download.bean.ModelClassifyDownEntity

@Dao
interface ModelClassifyDownDao {

    /**
     * REPLACE resolves a downUrl clash by deleting the old row and inserting the new one, so a
     * rowId left null gets a fresh generated key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(entity: ModelClassifyDownEntity)

    /**
     * The unique index on downUrl means this matches at most one row; it returns null when no row
     * has that URL.
     */
    @Query("SELECT * FROM model_classify WHERE downUrl = :url")
    suspend fun getByUrl(url: String): ModelClassifyDownEntity?

    @Query("UPDATE model_classify SET downState = :state WHERE downUrl = :url")
    suspend fun updateState(url: String, state: Int)

    /**
     * Writes progress, total and state in one statement. The total goes into fileSize.
     */
    @Query("UPDATE model_classify SET downProgress = :progress,fileSize = :total,downState = :state WHERE downUrl = :url")
    suspend fun updateProgress(url: String, progress: Long, total: Long, state: Int)
}

package com.ralbetec.jalnoren.color.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.ralbetec.jalnoren.color.data.entity.PublishedCreationEntity

/**
 * 已创作作品相关数据库操作
 */
@Dao
interface CreationDao {
    /**
     * 保存涂色作品
     */
    @Transaction
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert3(data: PublishedCreationEntity?)


    /**
     * 更新作品点赞数
     */
    @Query("update created_artworks set likeNum = :likeNum where creationId = :creationId")
    suspend fun updateLikeNum(creationId: String?, likeNum: Long)

    /**
     * 根据id获取数据数据
     */
    @Query("select * from created_artworks where creationId = :creationId")
    suspend fun getById(creationId: String?): PublishedCreationEntity?

    @Query("delete from created_artworks where creationId in (:keys)")
    suspend fun deleteByKeys(keys: Set<String?>?)

    /**
     * A missing or null creationId deletes nothing, since "= null" never matches in SQL.
     */
    @Query("delete from created_artworks where creationId = :creationId")
    suspend fun deleteById(creationId: String?)


    /**
     * 提供一个普通的分页接口备用
     *
     * @param offset   分页index
     * @param pageSize 分页size
     */
    @Query("select * from created_artworks order by createdTime desc limit :pageSize offset :offset")
    suspend fun getPage(
        pageSize: Int,
        offset: Int
    ): List<PublishedCreationEntity>

    /**
     * 获取所有作品数据
     */
    @Transaction
    @Query("select * from created_artworks")
    suspend fun getAll() : List<PublishedCreationEntity>?

    @Update
    suspend fun update(publishedCreationEntity: PublishedCreationEntity?)

    /**
     * Rows are matched by primary key; entities with no stored row are skipped without error.
     */
    @Update
    suspend fun updateAll(entityList: List<PublishedCreationEntity>?)

    /**
     * Uses the default ABORT strategy, so a duplicate key throws, unlike insert3, which replaces.
     */
    @Insert
    suspend fun insertAll(cardEntityList: List<PublishedCreationEntity>?)

    /**
     * Runs the same statement as deleteById.
     */
    @Query("delete from created_artworks where creationId = :creationId")
    suspend fun removeById(creationId: String?)
}

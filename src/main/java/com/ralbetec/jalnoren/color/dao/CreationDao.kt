package com.ralbetec.jalnoren.color.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.ralbetec.jalnoren.color.data.entity.PublishedCreationEntity

/**
 * 已创作作品相关数据库操作
 */
@Dao
interface CreationDao {
    /**
     * 更新涂色作品 (matched by creationId; an id with no stored row changes nothing)
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert3(creation: PublishedCreationEntity)

    /**
     * 更新作品点赞数
     */
    @Query("update creations set likeNum = :likeNum where creationId = :creationId")
    suspend fun updateLikeNum(creationId: String, likeNum: Long)

    /**
     * 根据id获取作品本地图片
     */
    @Query("select localImage from creations where creationId = :creationId")
    suspend fun getById(creationId: String): String?

    /**
     * The stored rows among the given ids (it deletes nothing).
     */
    @Query("select * from creations where creationId in (:keys)")
    suspend fun deleteByKeys(keys: Set<String>): List<PublishedCreationEntity>

    /**
     * A missing or null creationId deletes nothing, since "= null" never matches in SQL.
     */
    @Query("delete from creations where creationId = :creationId")
    suspend fun deleteById(creationId: String)


    /**
     * 提供一个普通的分页接口备用
     *
     * @param limit    分页size
     * @param offset   分页index
     */
    @Query("select * from creations order by createTime desc limit :limit offset :offset")
    suspend fun getPage(
        limit: Int,
        offset: Int
    ): List<PublishedCreationEntity>

    /**
     * 获取作品数量
     */
    @Query("select count(creationId) from creations")
    suspend fun getAll(): Int

    /**
     * 保存涂色作品
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(creation: PublishedCreationEntity)

    /**
     * 批量保存 (INSERT OR REPLACE in one transaction)
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun updateAll(creations: List<PublishedCreationEntity>)

    /**
     * 批量更新: rows are matched by primary key; entities with no stored row are skipped.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(creations: List<PublishedCreationEntity>)

    /**
     * 根据id获取作品 (it removes nothing)
     */
    @Query("select * from creations where creationId = :creationId")
    suspend fun removeById(creationId: String): PublishedCreationEntity?
}

/*
 * Holds the single Room database, stored as princess_color.db, which keeps published creations and
 * model-classify download records. Callers reach its DAOs through getInstanceLazy.
 */
package com.ralbetec.jalnoren.color.dao

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.ralbetec.android.base.BBModuleManager
import com.ralbetec.jalnoren.color.core.dress.download.bean.ModelClassifyDownEntity
import com.ralbetec.jalnoren.color.core.dress.download.dao.ModelClassifyDownDao
import com.ralbetec.jalnoren.color.data.entity.PublishedCreationEntity

/**
 * 涂色数据库 , 会存储涂色作品数据和动画资源下载数据
 */
@Database(entities = [PublishedCreationEntity::class, ModelClassifyDownEntity::class], version = 3, exportSchema = true)
abstract class ColorDatabase : RoomDatabase() {
    abstract fun creationDao(): CreationDao

    abstract fun modelClassifyDownDao(): ModelClassifyDownDao

    companion object {

        /**
         * Built once on first access using the context from BBModuleManager. Kotlin's lazy is
         * synchronized by default, so concurrent first calls still share one instance.
         */
        private val database by lazy {
            val context: Context = BBModuleManager.getContext()
            val databaseBuilder = Room.databaseBuilder(context, ColorDatabase::class.java, "princess_color.db")
                .build()
            databaseBuilder
        }

        /**
         * Returns the shared instance and builds it on the first call.
         */
        fun getInstanceLazy(): ColorDatabase {
            return ColorDatabase.database
        }
    }

}

/*
 * Interface for one module database; DatabaseManager hands it out per model class, and
 * FluentQuery.find and DBSupport's save, saveOrUpdate and delete pass their calls through to it.
 */
package com.ralbetec.android.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.ralbetec.android.db.crud.DBSupport;

import java.util.List;

/**
 * One module database. Conditions are a where clause with "?" marks followed by its values.
 */
public interface IDatabase {

    SQLiteDatabase getSQLDatabase();

    <T> List<T> find(Class<T> modelClass, String[] columns, String[] conditions, String orderBy, String limit);

    <T> List<T> findAll(Class<T> modelClass, long... ids);

    int deleteAll(Class<?> modelClass, String... conditions);

    int updateAll(Class<?> modelClass, ContentValues values, String... conditions);

    /**
     * DBSupport.save returns this result only after it has found the class's database, so false
     * from here reaches the caller unchanged.
     */
    boolean save(DBSupport model);

    int delete(DBSupport model);

    boolean saveOrUpdate(DBSupport model, String... conditions);
}

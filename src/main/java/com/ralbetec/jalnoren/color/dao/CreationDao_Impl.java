/*
 * Implements CreationDao with Room for the creations table. The constructor prepares one insert
 * adapter, one update adapter and two reusable single-statement commands. Each DAO method wraps
 * its work in a Callable that CoroutinesRoom.execute runs off the caller before resuming the given
 * continuation with the result. Writes pass true for the transaction flag and open an explicit
 * transaction that commits only after setTransactionSuccessful. Reads bind their arguments up
 * front, map cursor rows to PublishedCreationEntity or scalar values, and close the cursor and
 * release the pooled query in finally.
 */
package com.ralbetec.jalnoren.color.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralbetec.jalnoren.color.data.entity.PublishedCreationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class CreationDao_Impl implements CreationDao {
    /**
     * Database that every adapter, shared statement and query in this class runs against;
     * getDatabase also hands it to callables outside the class.
     */
    private final RoomDatabase __db;

    /**
     * Writes whole entities with INSERT OR REPLACE. A row that clashes with an existing one on a
     * unique or primary key is deleted and re-inserted with the new values.
     */
    private final EntityInsertionAdapter<PublishedCreationEntity> __insertionAdapterOfPublishedCreationEntity;

    /**
     * Rewrites all twelve columns of the row whose creationId equals the entity's creationId. An
     * entity with no matching row changes nothing.
     */
    private final EntityDeletionOrUpdateAdapter<PublishedCreationEntity> __updateAdapterOfPublishedCreationEntity;

    /**
     * Compiled once and reused through acquire/release. Room hands out a fresh statement if this
     * one is already in use on another call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;

    private final SharedSQLiteStatement __preparedStmtOfUpdateLikeNum;

    /**
     * Only builds the adapters and statements; their SQL is compiled lazily on first acquire, not
     * here.
     */
    public CreationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPublishedCreationEntity = new EntityInsertionAdapter<PublishedCreationEntity>(__db) {
            @Override
            protected String createQuery() {
                // The column order here fixes the bind indices 1 to 12 used in bind below, so
                // adding or moving a column means changing both places together.
                return "INSERT OR REPLACE INTO `creations` (`creationId`,`categoryId`,`themeId`,`drawId`,`localImage`,`remoteImage`,`imageWidth`,`imageHeight`,`likeNum`,`createTime`,`remainTime`,`diyType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, PublishedCreationEntity value) {
                // Android's SQLite statements reject a null passed to bindString, so each nullable
                // string goes through bindNull instead.
                if (value.getCreationId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCreationId());
                }
                // Non-string fields are bound as long with no null branch.
                stmt.bindLong(2, value.getCategoryId());
                if (value.getThemeId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getThemeId());
                }
                if (value.getDrawId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDrawId());
                }
                if (value.getLocalImage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLocalImage());
                }
                if (value.getRemoteImage() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getRemoteImage());
                }
                stmt.bindLong(7, value.getImageWidth());
                stmt.bindLong(8, value.getImageHeight());
                stmt.bindLong(9, value.getLikeNum());
                stmt.bindLong(10, value.getCreateTime());
                stmt.bindLong(11, value.getRemainTime());
                stmt.bindLong(12, value.getDiyType());
            }
        };
        this.__updateAdapterOfPublishedCreationEntity = new EntityDeletionOrUpdateAdapter<PublishedCreationEntity>(__db) {
            @Override
            protected String createQuery() {
                // Parameters 1 to 12 are the new values and parameter 13 is the key in the WHERE
                // clause. Both come from the same entity, so creationId is written back unchanged.
                return "UPDATE OR REPLACE `creations` SET `creationId` = ?,`categoryId` = ?,`themeId` = ?,`drawId` = ?,`localImage` = ?,`remoteImage` = ?,`imageWidth` = ?,`imageHeight` = ?,`likeNum` = ?,`createTime` = ?,`remainTime` = ?,`diyType` = ? WHERE `creationId` = ?";
            }

            @Override
            protected void bind(SupportSQLiteStatement stmt, PublishedCreationEntity value) {
                if (value.getCreationId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCreationId());
                }
                stmt.bindLong(2, value.getCategoryId());
                if (value.getThemeId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getThemeId());
                }
                if (value.getDrawId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getDrawId());
                }
                if (value.getLocalImage() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLocalImage());
                }
                if (value.getRemoteImage() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getRemoteImage());
                }
                stmt.bindLong(7, value.getImageWidth());
                stmt.bindLong(8, value.getImageHeight());
                stmt.bindLong(9, value.getLikeNum());
                stmt.bindLong(10, value.getCreateTime());
                stmt.bindLong(11, value.getRemainTime());
                stmt.bindLong(12, value.getDiyType());
                // Binding 13 as NULL makes the WHERE test creationId = NULL, which is never true
                // in SQL, so an entity without an id updates no row.
                if (value.getCreationId() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getCreationId());
                }
            }
        };
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "delete from creations where creationId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateLikeNum = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Parameter 1 is the new count and parameter 2 the key; updateLikeNum binds them
                // in this order.
                final String _query = "update creations set likeNum = ? where creationId = ?";
                return _query;
            }
        };
    }

    // Lets query callables outside this class reach the database.
    static RoomDatabase getDatabase(CreationDao_Impl impl) {
        return impl.__db;
    }

    @Override
    public Object insert3(final PublishedCreationEntity creation,
            final Continuation<? super Unit> continuation) {
        // Runs the update adapter, which issues UPDATE OR REPLACE keyed by creationId. A creation
        // whose id is not already in the table leaves the table unchanged.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // endTransaction in the finally block commits only if setTransactionSuccessful
                // ran. An exception from handle skips that call, so the transaction rolls back.
                __db.beginTransaction();
                try {
                    __updateAdapterOfPublishedCreationEntity.handle(creation);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(final List<PublishedCreationEntity> creations,
            final Continuation<? super Unit> continuation) {
        // Every entity is updated inside one transaction, so if any update throws, none of the
        // earlier updates in the list are kept.
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // handleMultiple reuses one compiled statement and rebinds it for each entity.
                    // An empty list runs no update and commits an empty transaction.
                    __updateAdapterOfPublishedCreationEntity.handleMultiple(creations);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteById(final String creationId, final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // The statement is acquired and bound before the transaction starts. The outer
                // finally still returns it to the shared slot if beginTransaction or the delete
                // throws.
                final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
                int _argIndex = 1;
                // A null creationId is bound as NULL. Since creationId = NULL matches no row, the
                // delete then removes nothing.
                if (creationId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, creationId);
                }
                try {
                    __db.beginTransaction();
                    try {
                        // executeUpdateDelete returns the number of rows removed, and that count
                        // is discarded. Deleting an absent id is therefore not an error.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfDeleteById.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object updateLikeNum(final String creationId, final long likeNum,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Bind order follows the statement text: index 1 is likeNum and index 2 is the
                // key. For example, ("a1", 7) runs update creations set likeNum = 7 where
                // creationId = 'a1'.
                final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLikeNum.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, likeNum);
                _argIndex = 2;
                if (creationId == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, creationId);
                }
                try {
                    __db.beginTransaction();
                    try {
                        // Only the likeNum column changes and the other columns keep their values.
                        // A missing or null id updates zero rows without any signal to the caller.
                        _stmt.executeUpdateDelete();
                        __db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        __db.endTransaction();
                    }
                } finally {
                    __preparedStmtOfUpdateLikeNum.release(_stmt);
                }
            }
        }, continuation);
    }

    @Override
    public Object update(final PublishedCreationEntity creation,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Writes through the insertion adapter's INSERT OR REPLACE, so the row is
                    // created if absent and fully replaced if its key already exists.
                    __insertionAdapterOfPublishedCreationEntity.insert(creation);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(final Continuation<? super Integer> continuation) {
        // count(creationId) counts only rows whose creationId is not NULL: five rows with one NULL
        // id give 4. The result is boxed as Integer, and it is null only if the cursor has no row
        // or column 0 is NULL.
        final String _sql = "select count(creationId) from creations";
        // Takes a query object from Room's pool, sized for zero arguments. It must be released
        // once the cursor is done, which the finally block below does.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false marks a plain read that runs outside a transaction. If the coroutine is cancelled,
        // Room calls cancel on the signal.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getPage(final int limit, final int offset,
            final Continuation<? super List<PublishedCreationEntity>> continuation) {
        // Pages are newest first by createTime. With limit 20 and offset 40, the 40 newest rows
        // are skipped and the next 20 are returned, or fewer near the end. Rows with equal
        // createTime have no fixed order, so they can shift between pages.
        final String _sql = "select * from creations order by createTime desc limit ? offset ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        // SQLite treats a negative limit as no limit, so limit -1 returns every row from the
        // offset on.
        _statement.bindLong(_argIndex, limit);
        _argIndex = 2;
        _statement.bindLong(_argIndex, offset);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PublishedCreationEntity>>() {
            @Override
            public List<PublishedCreationEntity> call() throws Exception {
                // maybeCopy false means the cursor is read directly rather than first copied into
                // memory.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Indices are looked up by column name because select * returns the table's
                    // own column order. A missing column throws IllegalArgumentException instead
                    // of silently reading the wrong field.
                    final int _cursorIndexOfCreationId = CursorUtil.getColumnIndexOrThrow(_cursor, "creationId");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
                    final int _cursorIndexOfDrawId = CursorUtil.getColumnIndexOrThrow(_cursor, "drawId");
                    final int _cursorIndexOfLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "localImage");
                    final int _cursorIndexOfRemoteImage = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteImage");
                    final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
                    final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
                    final int _cursorIndexOfLikeNum = CursorUtil.getColumnIndexOrThrow(_cursor, "likeNum");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
                    final int _cursorIndexOfRemainTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remainTime");
                    final int _cursorIndexOfDiyType = CursorUtil.getColumnIndexOrThrow(_cursor, "diyType");
                    // Pre-sizing to getCount avoids regrowth. An empty page gives an empty list,
                    // never null.
                    final List<PublishedCreationEntity> _result = new ArrayList<PublishedCreationEntity>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final PublishedCreationEntity _item;
                        final String _tmpCreationId;
                        // Only the string columns get a null check; the numeric columns below are
                        // read straight into primitives.
                        if (_cursor.isNull(_cursorIndexOfCreationId)) {
                            _tmpCreationId = null;
                        } else {
                            _tmpCreationId = _cursor.getString(_cursorIndexOfCreationId);
                        }
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpThemeId;
                        if (_cursor.isNull(_cursorIndexOfThemeId)) {
                            _tmpThemeId = null;
                        } else {
                            _tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
                        }
                        final String _tmpDrawId;
                        if (_cursor.isNull(_cursorIndexOfDrawId)) {
                            _tmpDrawId = null;
                        } else {
                            _tmpDrawId = _cursor.getString(_cursorIndexOfDrawId);
                        }
                        final String _tmpLocalImage;
                        if (_cursor.isNull(_cursorIndexOfLocalImage)) {
                            _tmpLocalImage = null;
                        } else {
                            _tmpLocalImage = _cursor.getString(_cursorIndexOfLocalImage);
                        }
                        final String _tmpRemoteImage;
                        if (_cursor.isNull(_cursorIndexOfRemoteImage)) {
                            _tmpRemoteImage = null;
                        } else {
                            _tmpRemoteImage = _cursor.getString(_cursorIndexOfRemoteImage);
                        }
                        final int _tmpImageWidth;
                        _tmpImageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
                        final int _tmpImageHeight;
                        _tmpImageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
                        final long _tmpLikeNum;
                        _tmpLikeNum = _cursor.getLong(_cursorIndexOfLikeNum);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        final long _tmpRemainTime;
                        _tmpRemainTime = _cursor.getLong(_cursorIndexOfRemainTime);
                        final int _tmpDiyType;
                        _tmpDiyType = _cursor.getInt(_cursorIndexOfDiyType);
                        // Arguments are passed positionally, so their order must match
                        // PublishedCreationEntity's constructor parameters exactly.
                        _item = new PublishedCreationEntity(_tmpCreationId,_tmpCategoryId,_tmpThemeId,_tmpDrawId,_tmpLocalImage,_tmpRemoteImage,_tmpImageWidth,_tmpImageHeight,_tmpLikeNum,_tmpCreateTime,_tmpRemainTime,_tmpDiyType);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    // Releasing after close returns the query and its bindings to Room's pool, so
                    // _statement must not be touched after this point.
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateAll(final List<PublishedCreationEntity> creations,
            final Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                __db.beginTransaction();
                try {
                    // Inserts the whole list with INSERT OR REPLACE in one transaction. Each
                    // entity is added or replaces the row with its key, and one failure rolls back
                    // the rest.
                    __insertionAdapterOfPublishedCreationEntity.insert(creations);
                    __db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    __db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object removeById(final String creationId,
            final Continuation<? super PublishedCreationEntity> continuation) {
        // Only reads: the matching row is returned as an entity and the table is left as it was.
        // No match gives null, as does a null id, because creationId = NULL never holds.
        final String _sql = "select * from creations where creationId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (creationId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, creationId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PublishedCreationEntity>() {
            @Override
            public PublishedCreationEntity call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfCreationId = CursorUtil.getColumnIndexOrThrow(_cursor, "creationId");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
                    final int _cursorIndexOfDrawId = CursorUtil.getColumnIndexOrThrow(_cursor, "drawId");
                    final int _cursorIndexOfLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "localImage");
                    final int _cursorIndexOfRemoteImage = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteImage");
                    final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
                    final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
                    final int _cursorIndexOfLikeNum = CursorUtil.getColumnIndexOrThrow(_cursor, "likeNum");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
                    final int _cursorIndexOfRemainTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remainTime");
                    final int _cursorIndexOfDiyType = CursorUtil.getColumnIndexOrThrow(_cursor, "diyType");
                    final PublishedCreationEntity _result;
                    // moveToFirst takes only the first matching row; any further rows with the
                    // same id are not read.
                    if(_cursor.moveToFirst()) {
                        final String _tmpCreationId;
                        if (_cursor.isNull(_cursorIndexOfCreationId)) {
                            _tmpCreationId = null;
                        } else {
                            _tmpCreationId = _cursor.getString(_cursorIndexOfCreationId);
                        }
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpThemeId;
                        if (_cursor.isNull(_cursorIndexOfThemeId)) {
                            _tmpThemeId = null;
                        } else {
                            _tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
                        }
                        final String _tmpDrawId;
                        if (_cursor.isNull(_cursorIndexOfDrawId)) {
                            _tmpDrawId = null;
                        } else {
                            _tmpDrawId = _cursor.getString(_cursorIndexOfDrawId);
                        }
                        final String _tmpLocalImage;
                        if (_cursor.isNull(_cursorIndexOfLocalImage)) {
                            _tmpLocalImage = null;
                        } else {
                            _tmpLocalImage = _cursor.getString(_cursorIndexOfLocalImage);
                        }
                        final String _tmpRemoteImage;
                        if (_cursor.isNull(_cursorIndexOfRemoteImage)) {
                            _tmpRemoteImage = null;
                        } else {
                            _tmpRemoteImage = _cursor.getString(_cursorIndexOfRemoteImage);
                        }
                        final int _tmpImageWidth;
                        _tmpImageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
                        final int _tmpImageHeight;
                        _tmpImageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
                        final long _tmpLikeNum;
                        _tmpLikeNum = _cursor.getLong(_cursorIndexOfLikeNum);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        final long _tmpRemainTime;
                        _tmpRemainTime = _cursor.getLong(_cursorIndexOfRemainTime);
                        final int _tmpDiyType;
                        _tmpDiyType = _cursor.getInt(_cursorIndexOfDiyType);
                        _result = new PublishedCreationEntity(_tmpCreationId,_tmpCategoryId,_tmpThemeId,_tmpDrawId,_tmpLocalImage,_tmpRemoteImage,_tmpImageWidth,_tmpImageHeight,_tmpLikeNum,_tmpCreateTime,_tmpRemainTime,_tmpDiyType);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object getById(final String creationId, final Continuation<? super String> continuation) {
        // Returns just the localImage column of the matching row. The result is null both when no
        // row matches and when the stored localImage is NULL, and callers cannot tell these two
        // cases apart.
        final String _sql = "select localImage from creations where creationId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (creationId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, creationId);
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<String>() {
            @Override
            public String call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final String _result;
                    if(_cursor.moveToFirst()) {
                        final String _tmpLocalImage;
                        if (_cursor.isNull(0)) {
                            _tmpLocalImage = null;
                        } else {
                            // The value is read at position 0 because localImage is the only
                            // selected column.
                            _tmpLocalImage = _cursor.getString(0);
                        }
                        _result = _tmpLocalImage;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteByKeys(final Set<String> keys,
            final Continuation<? super List<PublishedCreationEntity>> continuation) {
        // Builds the IN list at call time with one placeholder per key. For keys {"a","b","c"} the
        // SQL becomes select * from creations where creationId in (?,?,?) with three arguments.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select * from creations where creationId in (");
        // An empty set appends no placeholders, giving in (). SQLite accepts that as matching no
        // row, so the result is an empty list.
        final int _inputSize = keys.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // SQLite caps the number of bound parameters per statement, so a very large key set fails
        // when the query is prepared.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Arguments are bound in the set's iteration order, which only has to line up with the
        // placeholders. This method reads rows and deletes nothing.
        for (String _item : keys) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex ++;
        }
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<PublishedCreationEntity>>() {
            @Override
            public List<PublishedCreationEntity> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfCreationId = CursorUtil.getColumnIndexOrThrow(_cursor, "creationId");
                    final int _cursorIndexOfCategoryId = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryId");
                    final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
                    final int _cursorIndexOfDrawId = CursorUtil.getColumnIndexOrThrow(_cursor, "drawId");
                    final int _cursorIndexOfLocalImage = CursorUtil.getColumnIndexOrThrow(_cursor, "localImage");
                    final int _cursorIndexOfRemoteImage = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteImage");
                    final int _cursorIndexOfImageWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "imageWidth");
                    final int _cursorIndexOfImageHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "imageHeight");
                    final int _cursorIndexOfLikeNum = CursorUtil.getColumnIndexOrThrow(_cursor, "likeNum");
                    final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
                    final int _cursorIndexOfRemainTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remainTime");
                    final int _cursorIndexOfDiyType = CursorUtil.getColumnIndexOrThrow(_cursor, "diyType");
                    final List<PublishedCreationEntity> _result = new ArrayList<PublishedCreationEntity>(_cursor.getCount());
                    // Rows come back in whatever order SQLite produces, not in key order. Keys
                    // with no row are simply absent from the list.
                    while(_cursor.moveToNext()) {
                        final PublishedCreationEntity _item_1;
                        final String _tmpCreationId;
                        if (_cursor.isNull(_cursorIndexOfCreationId)) {
                            _tmpCreationId = null;
                        } else {
                            _tmpCreationId = _cursor.getString(_cursorIndexOfCreationId);
                        }
                        final int _tmpCategoryId;
                        _tmpCategoryId = _cursor.getInt(_cursorIndexOfCategoryId);
                        final String _tmpThemeId;
                        if (_cursor.isNull(_cursorIndexOfThemeId)) {
                            _tmpThemeId = null;
                        } else {
                            _tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
                        }
                        final String _tmpDrawId;
                        if (_cursor.isNull(_cursorIndexOfDrawId)) {
                            _tmpDrawId = null;
                        } else {
                            _tmpDrawId = _cursor.getString(_cursorIndexOfDrawId);
                        }
                        final String _tmpLocalImage;
                        if (_cursor.isNull(_cursorIndexOfLocalImage)) {
                            _tmpLocalImage = null;
                        } else {
                            _tmpLocalImage = _cursor.getString(_cursorIndexOfLocalImage);
                        }
                        final String _tmpRemoteImage;
                        if (_cursor.isNull(_cursorIndexOfRemoteImage)) {
                            _tmpRemoteImage = null;
                        } else {
                            _tmpRemoteImage = _cursor.getString(_cursorIndexOfRemoteImage);
                        }
                        final int _tmpImageWidth;
                        _tmpImageWidth = _cursor.getInt(_cursorIndexOfImageWidth);
                        final int _tmpImageHeight;
                        _tmpImageHeight = _cursor.getInt(_cursorIndexOfImageHeight);
                        final long _tmpLikeNum;
                        _tmpLikeNum = _cursor.getLong(_cursorIndexOfLikeNum);
                        final long _tmpCreateTime;
                        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
                        final long _tmpRemainTime;
                        _tmpRemainTime = _cursor.getLong(_cursorIndexOfRemainTime);
                        final int _tmpDiyType;
                        _tmpDiyType = _cursor.getInt(_cursorIndexOfDiyType);
                        _item_1 = new PublishedCreationEntity(_tmpCreationId,_tmpCategoryId,_tmpThemeId,_tmpDrawId,_tmpLocalImage,_tmpRemoteImage,_tmpImageWidth,_tmpImageHeight,_tmpLikeNum,_tmpCreateTime,_tmpRemainTime,_tmpDiyType);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Room reads this to learn which type converters the DAO needs. It needs none, since every
     * column maps to a String or a number.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}

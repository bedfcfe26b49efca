/*
 * Data access for the model_classify table, whose rows map to ModelClassifyDownEntity objects with
 * eleven columns. The constructor builds an insert adapter, an update adapter keyed by rowId, and
 * two shared statements that update rows by downUrl. Each public method wraps its work in a
 * Callable and hands it to CoroutinesRoom.execute, which runs it against __db and resumes the
 * caller's continuation. Writes run between beginTransaction and endTransaction, so an exception
 * rolls them back. The static accessors give the private fields to the separate Callable classes
 * in this package, which reuse the same patterns.
 */
package com.ralbetec.jalnoren.color.core.dress.download.dao;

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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ralbetec.jalnoren.color.core.dress.download.bean.ModelClassifyDownEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ModelClassifyDownDao_Impl implements ModelClassifyDownDao {
  // Database that every statement and query here runs against; also handed out through
  // getDatabase.
  private final RoomDatabase __db;

  // Binds all eleven entity fields into an INSERT OR REPLACE; used by insert.
  private final EntityInsertionAdapter __insertionAdapterOfModelClassifyDownEntity;

  // Binds the eleven fields plus rowId as the WHERE key; handed out through getUpdateAdapter.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfModelClassifyDownEntity;

  // Shared statement: each use must acquire it, bind it and release it, so that later calls can
  // reuse the prepared SQL.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProgress;

  private final SharedSQLiteStatement __preparedStmtOfUpdateState;

  // Only stores __db and builds the adapter objects. Room calls each createQuery when it prepares
  // that statement, not here.
  public ModelClassifyDownDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfModelClassifyDownEntity = new EntityInsertionAdapter<ModelClassifyDownEntity>(__db) {
      @Override
      protected String createQuery() {
        // On a clash with a unique or primary key, OR REPLACE deletes the old row and writes this
        // one in its place. Inserting the same key twice therefore leaves one row holding the
        // latest values.
        return "INSERT OR REPLACE INTO `model_classify` (`classifyId`,`name`,`modelId`,`downUrl`,`downState`,`downProgress`,`downPath`,`downSize`,`fileSize`,`fileMd5`,`rowId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ModelClassifyDownEntity value) {
        if (value.getClassifyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClassifyId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getModelId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModelId());
        }
        if (value.getDownUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDownUrl());
        }
        stmt.bindLong(5, value.getDownState());
        stmt.bindLong(6, value.getDownProgress());
        if (value.getDownPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDownPath());
        }
        stmt.bindLong(8, value.getDownSize());
        stmt.bindLong(9, value.getFileSize());
        if (value.getFileMd5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileMd5());
        }
        if (value.getRowId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getRowId());
        }
      }
    };
    this.__updateAdapterOfModelClassifyDownEntity = new EntityDeletionOrUpdateAdapter<ModelClassifyDownEntity>(__db) {
      @Override
      protected String createQuery() {
        // UPDATE OR ABORT throws on a constraint violation and undoes this statement. Placeholder
        // 11 writes rowId back, and placeholder 12 picks the row.
        return "UPDATE OR ABORT `model_classify` SET `classifyId` = ?,`name` = ?,`modelId` = ?,`downUrl` = ?,`downState` = ?,`downProgress` = ?,`downPath` = ?,`downSize` = ?,`fileSize` = ?,`fileMd5` = ?,`rowId` = ? WHERE `rowId` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, ModelClassifyDownEntity value) {
        if (value.getClassifyId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getClassifyId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getModelId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getModelId());
        }
        if (value.getDownUrl() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDownUrl());
        }
        stmt.bindLong(5, value.getDownState());
        stmt.bindLong(6, value.getDownProgress());
        if (value.getDownPath() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getDownPath());
        }
        stmt.bindLong(8, value.getDownSize());
        stmt.bindLong(9, value.getFileSize());
        if (value.getFileMd5() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getFileMd5());
        }
        if (value.getRowId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getRowId());
        }
        // Placeholder 12 is the WHERE key. A null rowId gives "rowId = NULL", which matches no row, so
        // nothing is updated.
        if (value.getRowId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getRowId());
        }
      }
    };
    this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by downUrl, not by rowId, so every row that shares the URL gets the same
        // progress, size and state.
        final String _query = "update model_classify set downProgress = ?, fileSize = ?, downState = ? where downUrl = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateState = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only downState and leaves progress and sizes as they are; every row with the
        // given downUrl is affected.
        final String _query = "update model_classify set downState = ? where downUrl = ?";
        return _query;
      }
    };
  }

  // Package-level accessors: the standalone Callable classes in this package call these with a DAO
  // instance to reach its private database, adapters and statements.
  static RoomDatabase getDatabase(ModelClassifyDownDao_Impl impl) {
    return impl.__db;
  }

  static EntityInsertionAdapter getInsertionAdapter(ModelClassifyDownDao_Impl impl) {
    return impl.__insertionAdapterOfModelClassifyDownEntity;
  }

  static SharedSQLiteStatement getUpdateProgressStatement(ModelClassifyDownDao_Impl impl) {
    return impl.__preparedStmtOfUpdateProgress;
  }

  static SharedSQLiteStatement getUpdateStateStatement(ModelClassifyDownDao_Impl impl) {
    return impl.__preparedStmtOfUpdateState;
  }

  static EntityDeletionOrUpdateAdapter getUpdateAdapter(ModelClassifyDownDao_Impl impl) {
    return impl.__updateAdapterOfModelClassifyDownEntity;
  }

  // Returns the shared, immutable Collections.EMPTY_LIST; an attempt to add to it throws
  // UnsupportedOperationException.
  public static List emptyList() {
    return Collections.EMPTY_LIST;
  }

  // Kotlin suspend-function form: the Object result is either Unit or the coroutine suspension
  // marker. Passing true to CoroutinesRoom.execute marks the Callable as transactional.
  @Override
  public Object insert(final ModelClassifyDownEntity t, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // setTransactionSuccessful must come before endTransaction. If insert throws, that call is
        // skipped and endTransaction rolls the insert back.
        __db.beginTransaction();
        try {
          __insertionAdapterOfModelClassifyDownEntity.insert(t);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // For example, updateProgress("u", 500, 2000, 1) sets downProgress to 500, fileSize to 2000 and
  // downState to 1 on every row whose downUrl is "u". Note that total goes to fileSize, not
  // downSize.
  @Override
  public Object updateProgress(final String downUrl, final long downProgress, final long total,
      final int state, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // acquire hands out the shared prepared statement, and the outer finally gives it back
        // with release, so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgress.acquire();
        // Bind order must match the placeholders: progress, total (fileSize), state, then downUrl.
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, downProgress);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, total);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, state);
        _argIndex = 4;
        // A null downUrl binds NULL. Because "downUrl = NULL" is never true in SQL, no row
        // changes.
        if (downUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, downUrl);
        }
        try {
          __db.beginTransaction();
          try {
            // The count of affected rows is discarded, so a URL that matches no row finishes
            // normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateProgress.release(_stmt);
        }
      }
    }, continuation);
  }

  // Same acquire, bind, transaction and release sequence as updateProgress, but writes only
  // downState. For example, updateState("u", 2) stores 2 in every row whose downUrl is "u".
  @Override
  public Object updateState(final String downUrl, final int state, Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateState.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, state);
        _argIndex = 2;
        if (downUrl == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, downUrl);
        }
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateState.release(_stmt);
        }
      }
    }, continuation);
  }

  // Returns the first row whose downUrl matches, or null when none does. If several rows share the
  // URL, only one is returned, and which one comes first is left to SQLite because the query has
  // no ORDER BY.
  @Override
  public Object getByUrl(final String downUrl,
      Continuation<? super ModelClassifyDownEntity> continuation) {
    final String _sql = "select * from model_classify where downUrl = ?";
    // Takes a pooled query object with one argument slot. It must be released exactly once, which
    // the finally inside call does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (downUrl == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, downUrl);
    }
    // The signal lets CoroutinesRoom cancel the running query if the caller's coroutine is
    // cancelled. Passing false means no transaction wraps this read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ModelClassifyDownEntity>() {
      @Override
      public ModelClassifyDownEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are looked up by name; getColumnIndexOrThrow throws if the table's result
          // lacks any of the eleven.
          final int _cursorIndexOfClassifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
          final int _cursorIndexOfDownUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "downUrl");
          final int _cursorIndexOfDownState = CursorUtil.getColumnIndexOrThrow(_cursor, "downState");
          final int _cursorIndexOfDownProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "downProgress");
          final int _cursorIndexOfDownPath = CursorUtil.getColumnIndexOrThrow(_cursor, "downPath");
          final int _cursorIndexOfDownSize = CursorUtil.getColumnIndexOrThrow(_cursor, "downSize");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfFileMd5 = CursorUtil.getColumnIndexOrThrow(_cursor, "fileMd5");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "rowId");
          final ModelClassifyDownEntity _result;
          if(_cursor.moveToFirst()) {
            final String _tmpClassifyId;
            if (_cursor.isNull(_cursorIndexOfClassifyId)) {
              _tmpClassifyId = null;
            } else {
              _tmpClassifyId = _cursor.getString(_cursorIndexOfClassifyId);
            }
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            final String _tmpModelId;
            if (_cursor.isNull(_cursorIndexOfModelId)) {
              _tmpModelId = null;
            } else {
              _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
            }
            final String _tmpDownUrl;
            if (_cursor.isNull(_cursorIndexOfDownUrl)) {
              _tmpDownUrl = null;
            } else {
              _tmpDownUrl = _cursor.getString(_cursorIndexOfDownUrl);
            }
            // Numeric columns are read with no null check, so a stored NULL comes back as the
            // cursor's numeric value for NULL, not as null.
            final int _tmpDownState;
            _tmpDownState = _cursor.getInt(_cursorIndexOfDownState);
            final long _tmpDownProgress;
            _tmpDownProgress = _cursor.getLong(_cursorIndexOfDownProgress);
            final String _tmpDownPath;
            if (_cursor.isNull(_cursorIndexOfDownPath)) {
              _tmpDownPath = null;
            } else {
              _tmpDownPath = _cursor.getString(_cursorIndexOfDownPath);
            }
            final long _tmpDownSize;
            _tmpDownSize = _cursor.getLong(_cursorIndexOfDownSize);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final String _tmpFileMd5;
            if (_cursor.isNull(_cursorIndexOfFileMd5)) {
              _tmpFileMd5 = null;
            } else {
              _tmpFileMd5 = _cursor.getString(_cursorIndexOfFileMd5);
            }
            // rowId is not a constructor argument, so it is set afterwards through setRowId.
            _result = new ModelClassifyDownEntity(_tmpClassifyId,_tmpName,_tmpModelId,_tmpDownUrl,_tmpDownState,_tmpDownProgress,_tmpDownPath,_tmpDownSize,_tmpFileSize,_tmpFileMd5);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setRowId(_tmpId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Closing and releasing run even when mapping throws. After release the query object
          // returns to Room's pool, so this Callable must not run again.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}

/*
 * Maps model classes to SQLite tables and back by reflection. getSQLDatabase builds the
 * SQLiteOpenHelper lazily from the DBConfig, so setConfig must be called before any query; its
 * create and upgrade callbacks both run createTables and then the optional listener. Writes turn a
 * model's column fields into ContentValues through toValues, and reads rebuild models from a
 * cursor through fromCursor. The row id lives in the DBSupport base id and in any id field, and
 * assignId keeps the two in step. Each conditions array holds the where clause first and its
 * arguments after it.
 */
package com.ralbetec.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.db.annotation.Column;
import com.ralbetec.android.db.bean.DBConfig;
import com.ralbetec.android.db.bean.TableSchema;
import com.ralbetec.android.db.crud.DBSupport;
import com.ralbetec.android.db.exception.DatabaseGenerateException;
import com.ralbetec.android.db.table.port.IDatabaseListener;
import com.ralbetec.android.db.util.Utils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One module database over SQLiteOpenHelper. Each mapped class is a table named after the class,
 * with an "id" primary key and one column per stored field; a new version adds the tables and
 * columns that are missing. Every where clause takes its values as "?" arguments.
 */
class DatabaseImpl implements IDatabase {

    /**
     * Holds the database's name, storage type, version and case rule; it is read on the first
     * getSQLDatabase and again by every table and column name lookup.
     */
    private DBConfig config;

    /**
     * Optional; it is told after this class has done its own table work on create and upgrade.
     */
    private IDatabaseListener databaseListener;

    /**
     * Built once on first use and kept, so later config changes do not alter its file name or
     * version.
     */
    private SQLiteOpenHelper helper;

    public DBConfig getConfig() {
        return config;
    }

    public void setConfig(DBConfig config) {
        this.config = config;
    }

    public void setDatabaseListener(IDatabaseListener databaseListener) {
        this.databaseListener = databaseListener;
    }

    /**
     * Synchronized so that concurrent first calls build a single helper.
     */
    @Override
    public synchronized SQLiteDatabase getSQLDatabase() {
        if (helper == null) {
            Context context = BBModuleManager.getContext();
            String name = config.getDbName();
            // With storage type "external" (in any case) the file goes under the app's external
            // files dir "databases". If that dir is unavailable, the plain name is used and the
            // file lands in the default database location.
            if ("external".equalsIgnoreCase(config.getStorageType())) {
                File dir = context.getExternalFilesDir("databases");
                if (dir != null) {
                    dir.mkdirs();
                    name = new File(dir, name).getAbsolutePath();
                }
            }
            // A version below 1 is raised to 1, since SQLiteOpenHelper rejects versions under 1.
            helper = new SQLiteOpenHelper(context, name, null, Math.max(1, config.getVersion())) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    createTables(db);
                    if (databaseListener != null) {
                        databaseListener.onCreate(db);
                    }
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Upgrade reuses createTables, which only adds what is missing; no table or
                    // column is ever dropped or altered.
                    createTables(db);
                    if (databaseListener != null) {
                        databaseListener.onUpgrade(db, oldVersion, newVersion);
                    }
                }
            };
        }
        // Opening the writable database is what triggers onCreate or onUpgrade on the first call.
        return helper.getWritableDatabase();
    }

    /**
     * Creates the table of each mapped class (TableSchema first) that is missing, adds the columns
     * a table lacks, and records each new table in TableSchema.
     */
    private void createTables(SQLiteDatabase db) {
        // The module's class list is copied so removing an entry leaves the registry untouched.
        // TableSchema is moved to the front so that its table exists before any other table's name
        // is inserted into it.
        List<String> classNames = new ArrayList<>(DatabaseManager.getInstance().getModuleBelongToTableMap(config.getDbName()));
        classNames.remove(TableSchema.class.getName());
        classNames.add(0, TableSchema.class.getName());
        for (String className : classNames) {
            Class<?> modelClass;
            try {
                modelClass = Class.forName(className);
            } catch (ClassNotFoundException e) {
                // One unloadable class name aborts the whole create or upgrade.
                throw new DatabaseGenerateException("class not found: " + className);
            }
            String table = tableName(modelClass);
            Set<String> existing = columnsOf(db, table);
            if (existing.isEmpty()) {
                StringBuilder sql = new StringBuilder("CREATE TABLE ").append(table)
                        .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (Field field : Utils.getColumnFields(modelClass)) {
                    // The id column is already declared above, so an id field is skipped here.
                    if (!Utils.isIdField(field)) {
                        sql.append(", ").append(columnDefinition(field));
                    }
                }
                db.execSQL(sql.append(")").toString());
                ContentValues values = new ContentValues();
                // TableSchema's column for the table name is the field "name" passed through the
                // case rule.
                values.put(columnName("name"), table);
                db.insert(tableName(TableSchema.class), null, values);
            } else {
                for (Field field : Utils.getColumnFields(modelClass)) {
                    // The check ignores case, because columnsOf lowercases the existing names.
                    if (!Utils.isIdField(field) && !existing.contains(columnName(field.getName()).toLowerCase(Locale.US))) {
                        // SQLite cannot add a UNIQUE or NOT NULL column without a default, so an
                        // added column takes the type alone.
                        db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + columnName(field.getName())
                                + " " + Utils.getSqlType(field.getType()));
                    }
                }
            }
        }
    }

    private Set<String> columnsOf(SQLiteDatabase db, String table) {
        Set<String> columns = new HashSet<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            // Each row of table_info describes one column, and its "name" cell holds the column
            // name.
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex).toLowerCase(Locale.US));
            }
        }
        return columns;
    }

    private String columnDefinition(Field field) {
        StringBuilder definition = new StringBuilder(columnName(field.getName())).append(' ')
                .append(Utils.getSqlType(field.getType()));
        Column column = field.getAnnotation(Column.class);
        if (column != null) {
            if (!column.nullable()) {
                definition.append(" NOT NULL");
            }
            if (column.unique()) {
                definition.append(" UNIQUE");
            }
        }
        return definition.toString();
    }

    private String tableName(Class<?> modelClass) {
        return Utils.getTableName(modelClass, config.getCases());
    }

    private String columnName(String fieldName) {
        return Utils.changeCase(fieldName, config.getCases());
    }

    /**
     * Returns the clause only when the first element has text. Null means no filter, so a null,
     * empty or blank conditions array matches every row.
     */
    private static String where(String[] conditions) {
        if (conditions == null || conditions.length == 0 || conditions[0] == null || conditions[0].trim().isEmpty()) {
            return null;
        }
        return conditions[0];
    }

    /**
     * The arguments follow the clause: {"a = ? and b = ?", "1", "x"} gives {"1", "x"}. Without a
     * clause, any arguments are ignored.
     */
    private static String[] whereArgs(String[] conditions) {
        if (where(conditions) == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    @Override
    public <T> List<T> find(Class<T> modelClass, String[] columns, String[] conditions, String orderBy, String limit) {
        // When columns are named, "id" is appended so each rebuilt model still gets its base id;
        // for example {"name"} becomes {"name", "id"}. A null selection reads every column.
        String[] selected = null;
        if (columns != null && columns.length > 0) {
            selected = Arrays.copyOf(columns, columns.length + 1);
            selected[columns.length] = "id";
        }
        List<T> list = new ArrayList<>();
        try (Cursor cursor = getSQLDatabase().query(tableName(modelClass), selected, where(conditions),
                whereArgs(conditions), null, null, orderBy, limit)) {
            while (cursor.moveToNext()) {
                list.add(fromCursor(modelClass, cursor));
            }
        }
        return list;
    }

    @Override
    public <T> List<T> findAll(Class<T> modelClass, long... ids) {
        // No ids means no filter, so every row is returned.
        if (ids == null || ids.length == 0) {
            return find(modelClass, null, null, null, null);
        }
        // Builds one placeholder per id: ids 3 and 7 give {"id in (?,?)", "3", "7"}.
        StringBuilder where = new StringBuilder("id in (");
        String[] conditions = new String[ids.length + 1];
        for (int i = 0; i < ids.length; i++) {
            where.append(i == 0 ? "?" : ",?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = where.append(')').toString();
        return find(modelClass, null, conditions, null, null);
    }

    @Override
    public int deleteAll(Class<?> modelClass, String... conditions) {
        // Returns the number of deleted rows; with no clause, every row of the table is removed.
        return getSQLDatabase().delete(tableName(modelClass), where(conditions), whereArgs(conditions));
    }

    @Override
    public int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        // Returns the number of updated rows; with no clause, every row gets the values.
        return getSQLDatabase().update(tableName(modelClass), values, where(conditions), whereArgs(conditions));
    }

    @Override
    public boolean save(DBSupport model) {
        SQLiteDatabase db = getSQLDatabase();
        String table = tableName(model.getClass());
        ContentValues values = toValues(model);
        // A model with a positive base id is first updated by that id. If no row has that id, the
        // method falls through to an insert.
        if (model.getBaseObjId() > 0
                && db.update(table, values, "id = ?", new String[]{String.valueOf(model.getBaseObjId())}) > 0) {
            return true;
        }
        // insert returns -1 on failure, and the model's id is then left unchanged.
        long id = db.insert(table, null, values);
        if (id == -1) {
            return false;
        }
        // The new row id goes to both the base id and any id field, so a later save updates this
        // row.
        assignId(model, id);
        return true;
    }

    @Override
    public boolean saveOrUpdate(DBSupport model, String... conditions) {
        if (where(conditions) == null) {
            return save(model);
        }
        List<? extends DBSupport> matches = find(model.getClass(), null, conditions, null, null);
        if (matches.isEmpty()) {
            return save(model);
        }
        // Every matching row gets the model's values, and the model takes the id of the first row
        // in the unordered match list.
        int rows = updateAll(model.getClass(), toValues(model), conditions);
        assignId(model, matches.get(0).getBaseObjId());
        return rows > 0;
    }

    @Override
    public int delete(DBSupport model) {
        // An unsaved model (id 0 or less) deletes nothing.
        if (model.getBaseObjId() <= 0) {
            return 0;
        }
        int rows = getSQLDatabase().delete(tableName(model.getClass()), "id = ?",
                new String[]{String.valueOf(model.getBaseObjId())});
        // Resetting to 0 marks the model as unsaved, so a later save inserts it.
        model.assignBaseObjId(0);
        return rows;
    }

    private ContentValues toValues(DBSupport model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : Utils.getColumnFields(model.getClass())) {
                if (Utils.isIdField(field)) {
                    continue;
                }
                String column = columnName(field.getName());
                Object value = field.get(model);
                // Null becomes SQL NULL, booleans become 1 or 0, chars become one-character text
                // and byte arrays become blobs. Numbers go through putNumber, and any other type
                // is stored as its toString text.
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Character) {
                    values.put(column, value.toString());
                } else if (value instanceof byte[]) {
                    values.put(column, (byte[]) value);
                } else if (value instanceof Number) {
                    putNumber(values, column, (Number) value);
                } else {
                    values.put(column, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new DatabaseGenerateException(e.toString());
        }
        return values;
    }

    private static void putNumber(ContentValues values, String column, Number value) {
        // Float and Double are stored as REAL. Every other Number is stored as its longValue, so a
        // BigDecimal 2.9 is saved as 2.
        if (value instanceof Double || value instanceof Float) {
            values.put(column, value.doubleValue());
        } else {
            values.put(column, value.longValue());
        }
    }

    private void assignId(DBSupport model, long id) {
        model.assignBaseObjId(id);
        try {
            for (Field field : Utils.getColumnFields(model.getClass())) {
                // An id field gets the row id narrowed to its type by setNumber.
                if (Utils.isIdField(field)) {
                    setNumber(field, model, id);
                }
            }
        } catch (IllegalAccessException e) {
            throw new DatabaseGenerateException(e.toString());
        }
    }

    private <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            T model = Utils.newInstance(modelClass);
            // Fields are keyed by lowercased field name, so a column fills a field only when the
            // two names match ignoring case.
            Map<String, Field> fields = new HashMap<>();
            for (Field field : Utils.getColumnFields(modelClass)) {
                fields.put(field.getName().toLowerCase(Locale.US), field);
            }
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                String column = cursor.getColumnName(i).toLowerCase(Locale.US);
                // The id column fills the base id, and it also fills any field whose name is "id"
                // ignoring case.
                if ("id".equals(column) && model instanceof DBSupport) {
                    ((DBSupport) model).assignBaseObjId(cursor.getLong(i));
                }
                Field field = fields.get(column);
                // NULL cells are skipped, so the field keeps whatever value the new instance gave
                // it.
                if (field != null && !cursor.isNull(i)) {
                    setField(field, model, cursor, i);
                }
            }
            return model;
        } catch (Exception e) {
            // Any failure, such as a missing constructor or a type mismatch, is rethrown with the
            // class name attached.
            throw new DatabaseGenerateException(modelClass.getName() + ": " + e);
        }
    }

    private static void setField(Field field, Object model, Cursor cursor, int index) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == boolean.class || type == Boolean.class) {
            // A stored 0 reads back as false and any other integer as true, matching what toValues
            // writes.
            field.set(model, cursor.getInt(index) != 0);
        } else if (type == String.class) {
            field.set(model, cursor.getString(index));
        } else if (type == char.class || type == Character.class) {
            String text = cursor.getString(index);
            // Empty text leaves a char field unset; otherwise the first character is used.
            if (!text.isEmpty()) {
                field.set(model, text.charAt(0));
            }
        } else if (type == float.class || type == Float.class) {
            field.set(model, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(model, cursor.getDouble(index));
        } else if (type == byte[].class) {
            field.set(model, cursor.getBlob(index));
        } else {
            // Every other type is read as a long and narrowed by setNumber; a type setNumber does
            // not handle is left unset.
            setNumber(field, model, cursor.getLong(index));
        }
    }

    private static void setNumber(Field field, Object model, long value) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            // Narrowing casts keep only the low bits, so 300 read into a byte field becomes 44.
            field.set(model, (int) value);
        } else if (type == long.class || type == Long.class) {
            field.set(model, value);
        } else if (type == short.class || type == Short.class) {
            field.set(model, (short) value);
        } else if (type == byte.class || type == Byte.class) {
            field.set(model, (byte) value);
        }
    }
}

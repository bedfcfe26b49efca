/*
 * Process-wide registry that maps database names to IDatabase modules and model class names to the
 * database that owns their table. initModule loads a DBConfig, by default from "dbconfig.xml", and
 * prefixes its name with "bb_database_". It then registers a BBDatabase under that name and
 * records each listed class before opening it. Lookups go class name to module name to IDatabase,
 * giving 0, an empty list or null when the class is not registered. The static select, where,
 * limit, offset and order methods each start a new FluentQuery.
 */
package com.ralbetec.android.db;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.db.bean.DBConfig;
import com.ralbetec.android.db.bean.TableSchema;
import com.ralbetec.android.db.exception.DatabaseGenerateException;
import com.ralbetec.android.db.parser.DBConfigInfoAssemble;
import com.ralbetec.android.db.table.port.IDatabaseListener;
import com.ralbetec.android.db.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DatabaseManager implements IBBDatabase {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile DatabaseManager instance;

    /**
     * Keyed by "bb_database_<name>" without ".db".
     */
    private Map<String, IDatabase> moduleMap = new HashMap<>();

    /**
     * Maps a model's full class name to its module name, or to "general" for TableSchema.
     */
    private Map<String, String> moduleBelongToTableMap = new HashMap<>();

    private Handler handler;

    private DatabaseManager() {
        // Bound to the main looper, so work posted to it runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加模块信息
     */
    private void addModuleInfo(String moduleName, IDatabase iDatabase) {
        if (moduleMap == null) {
            moduleMap = new HashMap<>();
        }
        moduleMap.put(moduleName, iDatabase);
    }

    /**
     * 添加模块所管理表的信息
     */
    private void addModuleBelongToTableInfo(String fullClassName, String moduleName) {
        if (moduleBelongToTableMap == null) {
            moduleBelongToTableMap = new HashMap<>();
        }
        // TableSchema is not tied to one database. It is stored as "general" and listed for every
        // database by getModuleBelongToTableMap.
        if (!fullClassName.equalsIgnoreCase(TableSchema.class.getName())) {
            moduleBelongToTableMap.put(fullClassName, moduleName);
        } else {
            moduleBelongToTableMap.put(fullClassName, "general");
        }
    }

    /**
     * 获取列表中数据
     */
    private synchronized IDatabase getModuleInfo(String moduleName) {
        if (moduleMap != null && !TextUtils.isEmpty(moduleName)) {
            return moduleMap.get(moduleName);
        }
        return null;
    }

    /**
     * 清除所有模块信息
     */
    private void removeAllModuleInfo() {
        if (moduleMap != null && !moduleMap.isEmpty()) {
            moduleMap.clear();
            // The map is set to null here, and addModuleInfo recreates it on the next add.
            moduleMap = null;
        }
    }

    /**
     * 移除模块所管理表的信息
     */
    private void removeModuleBelongToTableInfo(String fullClassName) {
        if (moduleBelongToTableMap != null && !moduleBelongToTableMap.isEmpty() && !TextUtils.isEmpty(fullClassName)) {
            moduleBelongToTableMap.remove(fullClassName);
        }
    }

    /**
     * 移除列表中指定数据
     */
    private void removeModuleInfo(String moduleName) {
        if (moduleMap != null && !moduleMap.isEmpty() && !TextUtils.isEmpty(moduleName)) {
            moduleMap.remove(moduleName);
        }
    }

    /**
     * Each static starter builds a fresh query with one part set. For example, limit(10) stores
     * "10" as a string.
     */
    public static FluentQuery select(String... columns) {
        FluentQuery query = new FluentQuery();
        query.setColumns(columns);
        return query;
    }

    public static FluentQuery where(String... conditions) {
        FluentQuery query = new FluentQuery();
        query.setConditions(conditions);
        return query;
    }

    public static FluentQuery limit(int limit) {
        FluentQuery query = new FluentQuery();
        query.setLimit(String.valueOf(limit));
        return query;
    }

    public static FluentQuery offset(int offset) {
        FluentQuery query = new FluentQuery();
        query.setOffset(String.valueOf(offset));
        return query;
    }

    public static FluentQuery order(String orderBy) {
        FluentQuery query = new FluentQuery();
        query.setOrderBy(orderBy);
        return query;
    }

    /**
     * Returns 0 without touching any database when the class is not registered.
     */
    public int deleteAll(Class<?> modelClass, String... conditions) {
        IDatabase tempIDatabase = getIDatabaseForClass(modelClass);
        if (tempIDatabase != null) {
            return tempIDatabase.deleteAll(modelClass, conditions);
        }
        return 0;
    }

    public <T> List<T> findAll(Class modelClass, long... ids) {
        IDatabase tempIDatabase = getIDatabaseForClass(modelClass);
        if (tempIDatabase != null) {
            return tempIDatabase.findAll(modelClass, ids);
        }
        return new ArrayList<>();
    }

    public SQLiteDatabase getDatabase(Class<?> clazz) {
        IDatabase tempIDatabase = getIDatabaseForClass(clazz);
        if (tempIDatabase != null) {
            return tempIDatabase.getSQLDatabase();
        }
        return null;
    }

    public SQLiteDatabase getDatabase(String dbName) {
        IDatabase tempIDatabase = getIDatabaseModule(dbName);
        if (tempIDatabase != null) {
            return tempIDatabase.getSQLDatabase();
        }
        return null;
    }

    public Handler getHandler() {
        return handler;
    }

    public IDatabase getIDatabaseForClass(Class<?> modelClass) {
        // An unregistered class yields a null module name, and getModuleInfo returns null for it.
        String tempModuleName = getModuleBelongToTableInfo(modelClass.getName());
        return getModuleInfo(tempModuleName);
    }

    public IDatabase getIDatabaseModule(String dbName) {
        // "app" and "app.db" both resolve to "bb_database_app". A name that already starts with
        // "bb_database_" is prefixed again here.
        if (!dbName.endsWith(".db")) {
            dbName = "bb_database_" + dbName;
        } else {
            dbName = "bb_database_" + dbName.replace(".db", "");
        }
        return getModuleInfo(dbName);
    }

    public String getModuleBelongToTableInfo(String fullClassName) {
        if (moduleBelongToTableMap == null) {
            return null;
        }
        return moduleBelongToTableMap.get(fullClassName);
    }

    /**
     * Accepts "app", "app.db" or "bb_database_app". It returns the classes mapped to that
     * database, with each "general" class inserted at index 0, so general entries come first.
     */
    public List<String> getModuleBelongToTableMap(String moduleName) {
        List<String> names = new ArrayList<>();
        // The check is for "bb_database" without the underscore.
        if (!moduleName.startsWith("bb_database")) {
            moduleName = "bb_database_" + moduleName;
        }
        if (moduleName.endsWith(".db")) {
            moduleName = moduleName.replace(".db", "");
        }
        Set<Map.Entry<String, String>> tempSet = moduleBelongToTableMap.entrySet();
        Iterator<Map.Entry<String, String>> tempIterator = tempSet.iterator();
        while (tempIterator.hasNext()) {
            Map.Entry<String, String> entry = tempIterator.next();
            if (entry.getValue().equalsIgnoreCase(moduleName)) {
                names.add(entry.getKey());
            }
            if (entry.getValue().equalsIgnoreCase("general")) {
                names.add(0, entry.getKey());
            }
        }
        return names;
    }

    @Override
    public void initModule() throws Exception {
        // Defaults chain here: no listener, then the file "dbconfig.xml".
        initModule(null);
    }

    @Override
    public void initModule(IDatabaseListener iDatabaseListener) throws Exception {
        initModule("dbconfig.xml", iDatabaseListener);
    }

    @Override
    public void initModule(String configFileName, IDatabaseListener iDatabaseListener) throws Exception {
        if (TextUtils.isEmpty(configFileName)) {
            throw new DatabaseGenerateException(Utils.buildExceptionInfo(R.string.dbconfig_custom_error, configFileName));
        }
        // "dbconfig" becomes "dbconfig.xml".
        if (!configFileName.endsWith(".xml")) {
            configFileName = configFileName + ".xml";
        }
        DBConfigInfoAssemble tempInstance = DBConfigInfoAssemble.getInstance();
        // The config is loaded and validated before any module is registered, so a bad file throws
        // before this manager's state changes.
        DBConfig config = tempInstance.loadLitePalXMLConfiguration(configFileName);
        tempInstance.checkSelfValid(config);
        initModule(config, iDatabaseListener);
    }

    @Override
    public void initModule(DBConfig dbConfig, IDatabaseListener iDatabaseListener) throws Exception {
        if (dbConfig == null) {
            throw new DatabaseGenerateException(Utils.buildExceptionInfo(R.string.dbconfig_custom_error, "DBConfig"));
        }
        BBDatabase tempBBDatabase = new BBDatabase(BBModuleManager.getContext());
        // Missing settings default to storage "internal" and cases "lower".
        if (TextUtils.isEmpty(dbConfig.getStorageType())) {
            dbConfig.setStorageType("internal");
        }
        if (TextUtils.isEmpty(dbConfig.getCases())) {
            dbConfig.setCases("lower");
        }
        String dbName;
        String originalDbName = dbConfig.getDbName();
        // "app" gives key "bb_database_app" and stored name "bb_database_app.db". "app.db" gives
        // the same key, but the config keeps "app.db" as its name.
        if (!originalDbName.endsWith(".db")) {
            dbName = "bb_database_" + dbConfig.getDbName();
            // A later config with the same name replaces the earlier module in the map.
            addModuleInfo(dbName, tempBBDatabase.getIModuleImpl());
            dbConfig.setDbName(dbName + ".db");
        } else {
            dbName = "bb_database_" + originalDbName.replace(".db", "");
            addModuleInfo(dbName, tempBBDatabase.getIModuleImpl());
        }
        List<String> fullClassNames = dbConfig.getClassNames();
        // A class listed by two configs ends up owned by the one initialised last.
        for (String fullClassName : fullClassNames) {
            addModuleBelongToTableInfo(fullClassName, dbName);
        }
        // The config is set before init, so it is in place when init opens the database.
        tempBBDatabase.setConfig(dbConfig);
        tempBBDatabase.init(iDatabaseListener);
    }

    @Override
    public void destroyModule() {

    }


}

/*
 * Module wrapper around one DatabaseImpl. DatabaseManager creates it, registers its impl, calls
 * setConfig, then calls init. init attaches the listener and opens the database through
 * getSQLDatabase.
 */
package com.ralbetec.android.db;

import android.content.Context;

import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.db.bean.DBConfig;
import com.ralbetec.android.db.table.port.IDatabaseListener;

class BBDatabase extends BaseModule<IDatabase> {

    /**
     * Assigned only in the constructor, so within this class it is set for the module's whole
     * life.
     */
    private DatabaseImpl mImpl;

    protected BBDatabase(Context context) {
        super(context);
        mImpl = new DatabaseImpl();
    }

    @Override
    public IDatabase getIModuleImpl() {
        return mImpl;
    }

    @Override
    public String getModuleName() {
        return "bb_database";
    }

    @Override
    public void release() {

    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public String desc() {
        // Returns an empty string in debug builds and null otherwise.
        if (isDebug) {
            return "";
        }
        return null;
    }

    @Override
    public String[] listDependencies() {
        return null;
    }

    public DBConfig getConfig() {
        if (mImpl != null) {
            return mImpl.getConfig();
        }
        return null;
    }

    public void setConfig(DBConfig dbConfig) {
        if (mImpl != null) {
            mImpl.setConfig(dbConfig);
        }
    }

    /**
     * The listener is set before getSQLDatabase runs. DatabaseManager calls setConfig before this
     * method.
     */
    protected void init(IDatabaseListener databaseListener) {
        if (mImpl != null) {
            mImpl.setDatabaseListener(databaseListener);
            mImpl.getSQLDatabase();
        }
    }
}

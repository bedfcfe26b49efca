package com.ralbetec.android.db;

import com.ralbetec.android.db.bean.DBConfig;
import com.ralbetec.android.db.table.port.IDatabaseListener;

/**
 * Entry of the database module: registers module databases from a config file or a DBConfig.
 */
public interface IBBDatabase {

    void initModule() throws Exception;

    void initModule(IDatabaseListener iDatabaseListener) throws Exception;

    void initModule(String configFileName, IDatabaseListener iDatabaseListener) throws Exception;

    void initModule(DBConfig dbConfig, IDatabaseListener iDatabaseListener) throws Exception;

    void destroyModule();
}

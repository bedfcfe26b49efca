package com.ralbetec.android.db.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One database as the config file describes it: name, version, the mapped classes, where the file
 * is kept ("internal" or "external") and how table and column names are cased ("lower", "upper" or
 * "keep").
 */
public class DBConfig {

    private String dbName;

    private int version;

    private List<String> classNames;

    private String storageType;

    private String cases;

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<String> getClassNames() {
        if (classNames == null) {
            classNames = new ArrayList<>();
        }
        return classNames;
    }

    public void addClassName(String className) {
        getClassNames().add(className);
    }

    public String getStorageType() {
        return storageType;
    }

    public void setStorageType(String storageType) {
        this.storageType = storageType;
    }

    public String getCases() {
        return cases;
    }

    public void setCases(String cases) {
        this.cases = cases;
    }
}

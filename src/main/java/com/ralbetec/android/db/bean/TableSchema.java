package com.ralbetec.android.db.bean;

import com.ralbetec.android.db.crud.DBSupport;

/**
 * Row of the general table that every module database holds: the name of each table built in it.
 */
public class TableSchema extends DBSupport {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

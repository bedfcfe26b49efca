package com.ralbetec.android.db.crud;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.android.db.IDatabase;

/**
 * Base of the model classes kept in a module database. Each non-static field of a supported type
 * is a column; the row id is kept in baseObjId once the model is saved or read.
 */
public class DBSupport {

    private long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public void assignBaseObjId(long baseObjId) {
        this.baseObjId = baseObjId;
    }

    /**
     * Inserts the model, or updates its row when it is already saved. False when the class belongs
     * to no database or the write fails.
     */
    public boolean save() {
        IDatabase database = DatabaseManager.getInstance().getIDatabaseForClass(getClass());
        return database != null && database.save(this);
    }

    /**
     * Updates the rows matching the conditions with this model's values, or inserts it when none
     * matches. Without conditions it is save().
     */
    public boolean saveOrUpdate(String... conditions) {
        IDatabase database = DatabaseManager.getInstance().getIDatabaseForClass(getClass());
        return database != null && database.saveOrUpdate(this, conditions);
    }

    /**
     * Deletes the model's row; returns the rows deleted (0 for a model never saved).
     */
    public int delete() {
        IDatabase database = DatabaseManager.getInstance().getIDatabaseForClass(getClass());
        if (database == null) {
            return 0;
        }
        return database.delete(this);
    }
}

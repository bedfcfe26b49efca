package com.ralbetec.android.db;

import java.util.ArrayList;
import java.util.List;

/**
 * A query built by the DatabaseManager starters (select, where, order, limit, offset) and run
 * against the database that owns the model class.
 */
public class FluentQuery {

    private String[] columns;

    private String[] conditions;

    private String orderBy;

    private String limit;

    private String offset;

    void setColumns(String[] columns) {
        this.columns = columns;
    }

    void setConditions(String[] conditions) {
        this.conditions = conditions;
    }

    void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    void setLimit(String limit) {
        this.limit = limit;
    }

    void setOffset(String offset) {
        this.offset = offset;
    }

    public FluentQuery order(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    /**
     * Rows of the model class that match, in the query's order; an empty list when the class
     * belongs to no database.
     */
    public <T> List<T> find(Class<T> modelClass) {
        IDatabase database = DatabaseManager.getInstance().getIDatabaseForClass(modelClass);
        if (database == null) {
            return new ArrayList<>();
        }
        String limitClause = limit;
        if (offset != null) {
            // SQLite reads "LIMIT offset, count"; -1 is no count limit.
            limitClause = offset + "," + (limit == null ? "-1" : limit);
        }
        return database.find(modelClass, columns, conditions, orderBy, limitClause);
    }

    /**
     * The last of the matching rows, or null when none matches.
     */
    public <T> T findLast(Class<T> modelClass) {
        List<T> list = find(modelClass);
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(list.size() - 1);
    }
}

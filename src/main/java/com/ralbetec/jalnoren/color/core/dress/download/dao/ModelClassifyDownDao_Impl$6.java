/*
 * Writes one ModelClassifyDownEntity back over its stored row, inside a transaction, through the
 * DAO's update adapter, which matches on rowId. The caller sets entity and dao before calling
 * call.
 */
package com.ralbetec.jalnoren.color.core.dress.download.dao;

import com.ralbetec.jalnoren.color.core.dress.download.bean.ModelClassifyDownEntity;

import java.util.concurrent.Callable;

import kotlin.Unit;

@SuppressWarnings("unchecked")
class ModelClassifyDownDao_Impl$6 implements Callable<Unit> {
    ModelClassifyDownEntity entity;
    ModelClassifyDownDao_Impl dao;

    @Override
    public Unit call() throws Exception {
        ModelClassifyDownDao_Impl.getDatabase(this.dao).beginTransaction();
        try {
            // If handle throws, setTransactionSuccessful is skipped and endTransaction in the
            // finally rolls the update back.
            ModelClassifyDownDao_Impl.getUpdateAdapter(this.dao).handle(entity);
            ModelClassifyDownDao_Impl.getDatabase(this.dao).setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            ModelClassifyDownDao_Impl.getDatabase(this.dao).endTransaction();
        }
    }
}

/*
 * Exposes the IPC entry point as a ContentProvider. insert hands the ContentValues to BBIPCImpl
 * and returns the Uri that carries the result, and update reuses insert. onCreate flags creation
 * in the static hasCreate field and seeds IPCHelper's context when none is set.
 */
package com.ralbetec.jalnoren.ipc.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ralbetec.jalnoren.ipc.IPCHelper;

/**
 * describe：跨进程通信
 */

public class IPCContentProvider extends ContentProvider {

    /**
     * 是否已完成创建，true 表示已经创建，false表示尚未创建
     */
    public static boolean hasCreate;

    @Override
    public Uri insert(Uri uri, ContentValues cv) {

        // Any Throwable during dispatch is printed, and the caller receives null instead of an
        // exception.
        try {

            IPCInterface iComputer = getIPCInterface();
            if (iComputer == null) {
                return null;
            }
            return iComputer.insert(getContext(), cv);

        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        //表示已经初始化
        hasCreate = true;
        //在此处进行初始化
        if (IPCHelper.getAppContext() == null) {
            // An existing context is kept. The provider's context is used only when IPCHelper has
            // none.
            IPCHelper.setContext(getContext());
        }
        return true;
    }

    private IPCInterface getIPCInterface() {
        return BBIPCImpl.getInstance();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // delete, getType and query do nothing here; requests travel only through insert and
        // update.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Runs the same remote call as insert, but discards the result Uri and returns 0, so only
        // insert gives callers the method's return value.
        insert(uri, values);
        return 0;
    }
}

/*
 * Receives cross-process messages as ContentProvider inserts and passes them to the CpIPCImpl
 * singleton; query, delete and getType do nothing. onCreate stores the provider in a static field
 * so that getIPCAuthorities can report the authority this process serves. Subclasses only supply
 * that authority.
 */
package com.ralbetec.jalnoren.ipc.cp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.core.IPCInterface;

public abstract class BaseIPCContentProvider extends ContentProvider {
    /**
     * Set in onCreate and null until such a provider has been created in this process; a later
     * provider replaces an earlier one.
     */
    static BaseIPCContentProvider INSTANCE;

    public static String getIPCAuthorities() {
        if (INSTANCE != null) {
            return INSTANCE.getAuthorities();
        } else {
            return null;
        }
    }


    protected abstract String getAuthorities();

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * 初始化主进程的CP
     */
    @Override
    public boolean onCreate() {
        INSTANCE = this;
        // Fills IPCHelper's context only when none is set yet, so a context that is already there
        // is kept.
        if (IPCHelper.getAppContext() == null) {
            IPCHelper.setContext(getContext());
        }

        return true;
    }

    private IPCInterface getIPCInterface() {
        return CpIPCImpl.getInstance();
    }




    @Override
    public Uri insert(Uri uri, ContentValues values) {
        try {
            IPCInterface ipcInterface = getIPCInterface();
            if (ipcInterface == null) return null;
            // The Uri argument is ignored and routing depends only on the values; any Throwable is
            // printed and becomes a null result.
            return ipcInterface.insert(getContext(), values);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // An update is handled exactly like an insert and always reports 0 rows.
        insert(uri, values);
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        //直接return null
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}

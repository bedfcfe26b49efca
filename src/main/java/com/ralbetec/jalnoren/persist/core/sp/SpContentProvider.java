/*
 * Serves preference reads and writes that arrive as ContentValues through insert or update, and
 * handleAction dispatches each request on KEY_ACTION. Every request works on the non-IPC
 * preference for spName, obtained from the factory with version 0 and no root path. get and
 * contains answer with a Uri whose KEY_RESULT query parameter carries the value as text. save,
 * remove and clear answer null. query, delete and getType do nothing and return null or 0.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.interfaces.ISharePreference;

/**
 * 跨进程Sp增删改查数据
 */
public class SpContentProvider extends ContentProvider {

    @Override
    public final boolean onCreate() {
        return true;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                              String sortOrder) {
        return null;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        // Any exception from handleAction is printed and turned into a null result. Examples are
        // an absent KEY_SAVE_USE_COMMIT being unboxed on a write, or a null KEY_TYPE on a get for
        // an existing key.
        try {
            getContext();
            return handleAction(values);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // An update is handled exactly like an insert. The row count returned is always 0 and the
        // result Uri is discarded.
        insert(uri, values);
        return 0;
    }

    public final Uri handleAction(ContentValues values) {
        Uri uri = null;
        String action = values.getAsString(SpProviderUri.KEY_ACTION);
        String spName = values.getAsString(SpProviderUri.KEY_SP_NAME);
        Boolean useCommit = values.getAsBoolean(SpProviderUri.KEY_SAVE_USE_COMMIT);
        String name = values.getAsString(SpProviderUri.KEY_NAME);
        String type = values.getAsString(SpProviderUri.KEY_TYPE);
        Object value = values.get(SpProviderUri.KEY_VALUE);

        // A name is required for every action, including clear, which never uses it.
        if (TextUtils.isEmpty(action) || TextUtils.isEmpty(name)) {
            return null;
        }

        if (SpProviderUri.ACTION_SAVE.equals(action)) {
            // Writes are serialised on this provider. The value's runtime type picks the put
            // method, and a value of any other type, or null, is dropped without error.
            synchronized (this) {
                ISharePreference sp = getSharePreference(spName);
                if (value instanceof Boolean) {
                    if (useCommit) {
                        sp.useCommit().putBoolean(name, (Boolean) value);
                    } else {
                        sp.putBoolean(name, (Boolean) value);
                    }
                }
                if (value instanceof String) {
                    if (useCommit) {
                        sp.useCommit().putString(name, (String) value);
                    } else {
                        sp.putString(name, (String) value);
                    }
                }
                if (value instanceof Integer) {
                    if (useCommit) {
                        sp.useCommit().putInt(name, (Integer) value);
                    } else {
                        sp.putInt(name, (Integer) value);
                    }
                }
                if (value instanceof Long) {
                    if (useCommit) {
                        sp.useCommit().putLong(name, (Long) value);
                    } else {
                        sp.putLong(name, (Long) value);
                    }
                }
                if (value instanceof Float) {
                    if (useCommit) {
                        sp.useCommit().putFloat(name, (Float) value);
                    } else {
                        sp.putFloat(name, (Float) value);
                    }
                }
            }
        } else if (SpProviderUri.ACTION_GET.equals(action)) {
            String result = null;
            Object obj = null;
            if (getSharePreference(spName).contains(name)) {
                // type is matched case-insensitively, so "INT" reads getInt. An unrecognised type
                // leaves obj null. A read happens only when the key exists, so these default
                // values never become the result.
                if (type.equalsIgnoreCase("string")) {
                    obj = getSharePreference(spName).getString(name, null);
                } else if (type.equalsIgnoreCase("boolean")) {
                    obj = getSharePreference(spName).getBoolean(name, false);
                } else if (type.equalsIgnoreCase("int")) {
                    obj = getSharePreference(spName).getInt(name, 0);
                } else if (type.equalsIgnoreCase("long")) {
                    obj = getSharePreference(spName).getLong(name, 0L);
                } else if (type.equalsIgnoreCase("float")) {
                    obj = getSharePreference(spName).getFloat(name, 0.0F);
                }
            }
            // The result is turned into text, e.g. an int 42 becomes "42" and a boolean becomes
            // "true". When obj is null the parameter is left off, so a missing key gives a Uri
            // without KEY_RESULT instead of a default.
            result = obj != null ? obj + "" : null;
            // appendPath takes the whole content URI string as a single path segment and encodes
            // it. The data travels only in the query parameter.
            Uri.Builder builder = new Uri.Builder().appendPath(SpProviderUri.getContentUri());
            if (result != null) {
                builder.appendQueryParameter(SpProviderUri.KEY_RESULT, result);
            }
            uri = builder.build();
        } else if (SpProviderUri.ACTION_CONTAINS.equals(action)) {
            // contains always yields "true" or "false", so the result parameter is always present.
            String result = getSharePreference(spName).contains(name) + "";
            Uri.Builder builder = new Uri.Builder().appendPath(SpProviderUri.getContentUri());
            if (result != null) {
                builder.appendQueryParameter(SpProviderUri.KEY_RESULT, result);
            }
            uri = builder.build();
        } else if (SpProviderUri.ACTION_REMOVE.equals(action)) {
            // remove and clear honour the commit flag by going through the view returned by
            // useCommit().
            if (useCommit) {
                getSharePreference(spName).useCommit().remove(name);
            } else {
                getSharePreference(spName).remove(name);
            }
        } else if (SpProviderUri.ACTION_CLEAR.equals(action)) {
            if (useCommit) {
                getSharePreference(spName).useCommit().clearAll();
            } else {
                getSharePreference(spName).clearAll();
            }
        }

        return uri;
    }

    public static ISharePreference getSharePreference(String spName) {
        // Passing false, 0 and null sends this to the factory's local path. That path builds a
        // LocalPrefsPersist unless either cache already holds an entry under the same key.
        return SharePreferenceFactory.getSharePreference(spName, false, 0, null);
    }
}

/*
 * Implements SpStorage by sending each operation to a ContentProvider as an insert. Each call
 * packs an action (clear, contains, get, save or remove), the key, and a type tag or a value plus
 * the commit flag into ContentValues. insertValues or insertAndGetResult then adds the store name
 * and inserts them at the URI from SpProviderUri. Reads come back as text in the "result" query
 * parameter of the returned Uri and are parsed here into the requested type. Each method that
 * reaches the provider catches its own exceptions, so failures show up as the default value or
 * false, or pass silently, and never as a throw.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;

import com.ralbetec.android.base.BBModuleManager;

import java.util.List;

/**
 * 从ContentProvider获取SharePreference数据
 *
 * @see SpProviderUri
 * @see #spName
 */
public final class ProviderPreferences implements SpStorage {
    /**
     * spName
     */
    public final String spName;


    /**
     * 构造函数
     *
     * @param spName spName
     */
    public ProviderPreferences(String spName) {
        this.spName = spName;
    }

    @Override
    public final List allKeys() {
        // Key listing is not offered through the provider, so callers get null rather than a list.
        return null;
    }

    @Override
    public final boolean clearAll(boolean isSaveActionUseCommit) {
        try {
            // Only the action and the commit flag are sent; insertValues adds KEY_SP_NAME, which
            // tells the provider which named store to clear.
            ContentValues cv = new ContentValues();
            cv.put("KEY_ACTION", "clear");
            cv.put("KEY_SAVE_USE_COMMIT", isSaveActionUseCommit);
            insertValues(cv);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public final boolean contains(String key) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("KEY_ACTION", "contains");
            cv.put("KEY_NAME", key);
            String result = insertAndGetResult(cv);
            // A null result, from no Uri or no result parameter, counts as absent. Otherwise
            // Boolean.parseBoolean decides, so only "true" in any letter case gives true.
            return result == null ? false : Boolean.parseBoolean(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("KEY_ACTION", "get");
            cv.put("KEY_NAME", key);
            // The KEY_TYPE tag tells the provider which typed read to perform, but the answer
            // still arrives as text, such as "true" or "false".
            cv.put("KEY_TYPE", "boolean");
            final String result = insertAndGetResult(cv);
            return result == null ? defValue : Boolean.parseBoolean(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    @Override
    public final float getFloat(String key, float defValue) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("KEY_ACTION", "get");
            cv.put("KEY_NAME", key);
            cv.put("KEY_TYPE", "float");
            String result = insertAndGetResult(cv);
            // A result of "1.5" parses to 1.5f. Text that is not a float throws
            // NumberFormatException, which is caught below, so defValue is returned.
            return result == null ? defValue : Float.parseFloat(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    @Override
    public final int getInt(String key, int defValue) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("KEY_ACTION", "get");
            cv.put("KEY_NAME", key);
            cv.put("KEY_TYPE", "int");
            String result = insertAndGetResult(cv);
            // "42" gives 42, while "42.0" or a number beyond the int range throws and falls back
            // to defValue.
            return result == null ? defValue : Integer.parseInt(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    @Override
    public final long getLong(String key, long defValue) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("KEY_ACTION", "get");
            cv.put("KEY_NAME", key);
            cv.put("KEY_TYPE", "long");
            String result = insertAndGetResult(cv);
            // Long.parseLong follows the same rule: "9000000000" parses, but decimal text throws
            // and yields defValue.
            return result == null ? defValue : Long.parseLong(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    @Override
    public final String getString(String key, String defValue) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("KEY_ACTION", "get");
            cv.put("KEY_NAME", key);
            cv.put("KEY_TYPE", "string");
            String result = insertAndGetResult(cv);
            // No parsing is needed here. Only a null result falls back, so an empty string from
            // the provider is returned as it is.
            return result == null ? defValue : result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defValue;
    }

    @Override
    public final void putBoolean(String key, Boolean value, boolean isSaveActionUseCommit) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("KEY_ACTION", "save");
            cv.put("KEY_NAME", key);
            // ContentValues has a put overload for each boxed type, so KEY_VALUE keeps its Boolean
            // type on the way to the provider.
            cv.put("KEY_VALUE", value);
            // The commit flag travels with the request, so the provider chooses between commit and
            // apply.
            cv.put("KEY_SAVE_USE_COMMIT", isSaveActionUseCommit);
            insertValues(cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void putFloat(String key, Float value, boolean isSaveActionUseCommit) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("KEY_ACTION", "save");
            cv.put("KEY_NAME", key);
            cv.put("KEY_VALUE", value);
            cv.put("KEY_SAVE_USE_COMMIT", isSaveActionUseCommit);
            insertValues(cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void putInt(String key, Integer value, boolean isSaveActionUseCommit) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("KEY_ACTION", "save");
            cv.put("KEY_NAME", key);
            cv.put("KEY_VALUE", value);
            cv.put("KEY_SAVE_USE_COMMIT", isSaveActionUseCommit);
            insertValues(cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void putLong(String key, Long value, boolean isSaveActionUseCommit) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("KEY_ACTION", "save");
            cv.put("KEY_NAME", key);
            cv.put("KEY_VALUE", value);
            cv.put("KEY_SAVE_USE_COMMIT", isSaveActionUseCommit);
            insertValues(cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void putString(String key, String value, boolean isSaveActionUseCommit) {
        try {
            ContentValues cv = new ContentValues();
            cv.put("KEY_ACTION", "save");
            cv.put("KEY_NAME", key);
            cv.put("KEY_VALUE", value);
            cv.put("KEY_SAVE_USE_COMMIT", isSaveActionUseCommit);
            insertValues(cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final boolean removeKey(String key, boolean isSaveActionUseCommit) {
        try {
            ContentValues cv = new ContentValues();
            // Only the action, the key and the commit flag are needed, and no value is sent for a
            // removal.
            cv.put("KEY_ACTION", "remove");
            cv.put("KEY_NAME", key);
            cv.put("KEY_SAVE_USE_COMMIT", isSaveActionUseCommit);
            insertValues(cv);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 向ContentProvider插入数据
     *
     * @param cv ContentValues
     */
    public final void insertValues(ContentValues cv) {
        try {
            ContentResolver resolver = BBModuleManager.getContext().getContentResolver();
            Uri uri = Uri.parse(SpProviderUri.getContentUri());
            // The store name is added here instead of by each caller, so every request carries it.
            // It replaces any KEY_SP_NAME already in cv.
            cv.put("KEY_SP_NAME", spName);
            // The returned Uri is ignored, so writes neither wait for nor check an answer from the
            // provider.
            resolver.insert(uri, cv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 向ContentProvider插入数据
     *
     * @param cv ContentValues
     * @return ContentProvider返回的result
     */
    public final String insertAndGetResult(ContentValues cv) {
        try {
            ContentResolver resolver = BBModuleManager.getContext().getContentResolver();
            Uri uri = Uri.parse(SpProviderUri.getContentUri());
            cv.put("KEY_SP_NAME", spName);
            // The provider answers by encoding the value into the Uri it returns, for example a
            // Uri ending in ?result=true.
            Uri result = resolver.insert(uri, cv);
            if (result == null) {
                return null;
            }
            // getQueryParameter decodes the value and gives null when the parameter is missing,
            // which every getter above treats as absent.
            return result.getQueryParameter("result");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exceptions also end in null here, so callers cannot tell a failed call from a missing
        // key.
        return null;
    }
}

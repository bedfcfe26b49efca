/*
 * Forwards every ISharePreference call to a store created lazily on first use, so subclasses only
 * name the store and tune its creation through the protected hooks. Creation passes the hook
 * values to PersistManager, and a null result falls back to a DefaultSpUtilImpl backed by Android
 * SharedPreferences with the same name. When forceUseCommit returns true, each access goes through
 * useCommit on the delegate before the call is forwarded.
 */
package com.ralbetec.jalnoren.base.sp;

import com.ralbetec.jalnoren.base.interfaces.ISharePreference;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.base.proxy.PersistManager;

import java.util.List;

public abstract class BaseSpUtil implements ISharePreference {

    /**
     * Built once in getSharePreference; volatile so a thread passing the unlocked null check sees
     * the fully assigned delegate.
     */
    volatile ISharePreference sharePreference;

    private ISharePreference getSharePreference() {
        if (sharePreference == null) {
            // The lock is the class object, so creation in all subclasses and instances waits on
            // one monitor, though each instance still keeps its own delegate.
            synchronized (BaseSpUtil.class) {
                if (sharePreference == null) {
                    // The mmkv flag is passed as an int: 1 when userMMKV returns true, else 0.
                    ISharePreference created = PersistManager.createSharePreference(getSpName(), supportIPC(), userMMKV() ? 1 : 0, getMMKVRootPath(), keepFileName());
                    if (created == null) {
                        LogUtil.printBorder().printWarning("BaseSpUtil", "Sp获取异常，使用默认Sp进行替换");
                        created = new DefaultSpUtilImpl(getSpName());
                    }
                    sharePreference = created;
                }
            }
        }
        // Applied on every access, not once at creation; for the DefaultSpUtilImpl fallback this
        // sets commit mode on the shared delegate and returns that same object.
        if (forceUseCommit() && sharePreference != null) {
            return sharePreference.useCommit();
        }
        return sharePreference;
    }

    @Override
    public List<String> allKeys() {
        return getSharePreference().allKeys();
    }


    @Override
    public boolean clearAll() {
        return getSharePreference().clearAll();
    }


    @Override
    public boolean contains(String key) {
        return getSharePreference().contains(key);
    }


    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return getSharePreference().getBoolean(key, defaultValue);
    }


    @Override
    public float getFloat(String key, float defaultValue) {
        return getSharePreference().getFloat(key, defaultValue);
    }


    @Override
    public int getInt(String key, int defaultValue) {
        return getSharePreference().getInt(key, defaultValue);
    }


    @Override
    public long getLong(String key, long defaultValue) {
        return getSharePreference().getLong(key, defaultValue);

    }

    /**
     * 获取String属性
     */
    @Override
    public String getString(String key, String defaultValue) {
        return getSharePreference().getString(key, defaultValue);
    }

    /**
     * 存储Boolean
     */
    @Override
    public void putBoolean(String key, boolean value) {
        getSharePreference().putBoolean(key, value);
    }

    /**
     * 存储Float
     */
    @Override
    public void putFloat(String key, float value) {
        getSharePreference().putFloat(key, value);

    }

    /**
     * 存储Int
     */
    @Override
    public void putInt(String key, int value) {
        getSharePreference().putInt(key, value);

    }

    /**
     * 存储Long
     */
    @Override
    public void putLong(String key, long value) {
        getSharePreference().putLong(key, value);

    }

    /**
     * 存储String
     */
    @Override
    public void putString(String key, String value) {
        // Only the String writes catch exceptions, printing the stack trace so a failed write does
        // not reach the caller; the other put methods let exceptions propagate.
        try {
            getSharePreference().putString(key, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除key
     */
    @Override
    public boolean remove(String key) {
        return getSharePreference().remove(key);
    }

    protected boolean forceUseCommit() {
        return false;
    }

    /**
     * Read only when the delegate is first created, for both the PersistManager call and the
     * SharedPreferences fallback.
     */
    protected abstract String getSpName();

    /**
     * @return 是否支持进程间通信，默认支持
     */
    protected boolean supportIPC() {
        return true;
    }

    protected boolean keepFileName() {
        return false;
    }

    /**
     * @return 是否使用mmkv替换，默认是
     */
    protected boolean userMMKV() {
        return true;
    }

    protected String getMMKVRootPath() {
        return "";
    }

    @Override
    public ISharePreference useCommit() {
        return getSharePreference().useCommit();
    }

    @Override
    public String getString(String key, String defaultValue, boolean crossProcess) {
        return getSharePreference().getString(key, defaultValue, crossProcess);
    }

    @Override
    public void putString(String key, String value, boolean crossProcess) {
        try {
            getSharePreference().putString(key, value, crossProcess);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

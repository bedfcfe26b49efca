/*
 * Adapts one MMKV instance, opened for an spName and an optional root directory, to the
 * ExtendedSharePreference API, and calls PersistHelper's change notifications after each put and
 * remove. The constructor decides whether the file is opened with a key, re-keyed, or decrypted.
 * It bases this on the version and key that MmkvStore keeps for spName and on PersistHelper's
 * persist and secure flags. It then copies the same-named SharedPreferences into MMKV once.
 * Encoding strings with isEncrypt uses the same "::::" prefix and XOR as AbstractSharePreference,
 * so both produce the same encoded form.
 */
package com.ralbetec.jalnoren.persist.core.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.interfaces.ISharePreference;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.persist.core.MMKVStorage;
import com.ralbetec.jalnoren.persist.core.PersistHelper;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final class MMKVSharePreference implements ExtendedSharePreference {
    // MMKV的加密密钥
    private static final String CRYPT_KEY = "MMKV_CRYPT_KEY_PLACEHOLDER";

    public final MMKV mmkv;

    public MMKVSharePreference(String spName, String rootPath) {
        if (BBHelper.isDebugEnabled()) {
            LogUtil.d("PersistManager", "create MMKV : " + spName);
        }
        this.spName = spName;
        //判断mmkv创建方式
        if (MmkvStore.getInstance().getVersion(spName) >= 2) {
            String cryptKey = MmkvStore.getInstance().getCryptKey(spName);
            //开启持久化存储时按已保存的密钥创建
            if (PersistHelper.isPersistEnabled()) {
                mmkv = createMMKV(spName, cryptKey, rootPath);
            } else if (PersistHelper.isSecureEnabled()) {  //true安全模式 false普通模式
                // Turning secure mode on for an unencrypted file: open it without a key, then
                // reKey encrypts the existing content before the key is recorded.
                if (TextUtils.isEmpty(cryptKey)) {
                    mmkv = createMMKV(spName, null, rootPath);
                    //加密(回写)
                    mmkv.reKey(CRYPT_KEY);
                    cryptKey = CRYPT_KEY;
                } else {
                    mmkv = createMMKV(spName, cryptKey, rootPath);
                }
                MmkvStore.getInstance().setCryptKey(spName, cryptKey);
            } else {
                //如果之前设置是安全模式 关闭安全模式
                if (!TextUtils.isEmpty(cryptKey)) {
                    mmkv = createMMKV(spName, cryptKey, rootPath);
                    //去除加密
                    mmkv.reKey(null);
                    MmkvStore.getInstance().setCryptKey(spName, null);
                } else {
                    mmkv = createMMKV(spName, null, rootPath);
                }
            }
        } else {
            // Lower versions: version 1 files are opened with CRYPT_KEY and version 0 files
            // without a key. Each is converted to match the secure flag, and setVersion is called
            // for spName only on this branch.
            if (MmkvStore.getInstance().getVersion(spName) >= 1) {
                mmkv = createMMKV(spName, CRYPT_KEY, rootPath);
                if (!PersistHelper.isSecureEnabled()) {
                    //去除加密
                    mmkv.reKey(null);
                } else {
                    MmkvStore.getInstance().setCryptKey(spName, CRYPT_KEY);
                }
            } else {
                mmkv = createMMKV(spName, null, rootPath);
                if (PersistHelper.isSecureEnabled()) {
                    mmkv.reKey(CRYPT_KEY);
                    MmkvStore.getInstance().setCryptKey(spName, CRYPT_KEY);
                }
            }
            MmkvStore.getInstance().setVersion(spName);
        }
        //将SP的内容，一次性导入MMKV
        if (!mmkv.contains("importFromSharedPreferences")) {
            SharedPreferences src = BBHelper.getContext().getSharedPreferences(spName, Context.MODE_PRIVATE);
            mmkv.importFromSharedPreferences(src);
            src.edit().clear().apply();
            mmkv.encode("importFromSharedPreferences", System.currentTimeMillis());
        }
    }

    /**
     * An empty rootPath or the literal "DEFAULT" selects MMKV's default directory. Any other value
     * is created as a directory if it is missing, and an exception while doing so is rethrown as a
     * RuntimeException. An empty cryptKey opens the file unencrypted.
     */
    public static MMKV createMMKV(String spName, String cryptKey, String rootPath) {
        //没有配置对应的路径使用默认路径
        if (!TextUtils.isEmpty(rootPath) && !TextUtils.equals("DEFAULT", rootPath)) {
            try {
                File path = new File(rootPath);
                if (!path.exists()) {
                    path.mkdirs();
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        PersistHelper.logError("BBGraft", "createMMKV : "+rootPath+"/"+spName);
        // For a custom root without a key, "" fills the crypt key argument of the overload that
        // takes rootPath.
        if (TextUtils.isEmpty(cryptKey)) {
            return TextUtils.isEmpty(rootPath) || TextUtils.equals("DEFAULT", rootPath) ?
                    MMKV.mmkvWithID(spName, 2) :
                    MMKV.mmkvWithID(spName, 2, "", rootPath);
        } else {
            return TextUtils.isEmpty(rootPath) || TextUtils.equals("DEFAULT", rootPath) ?
                    MMKV.mmkvWithID(spName, 2,
                            cryptKey) :
                    MMKV.mmkvWithID(spName, 2,
                            cryptKey, rootPath);
        }
    }

    public final String spName;
    public MMKVStorage bridge;

    @Override
    public MMKVStorage getBridge() {
        // Lazily builds one MMKVStorage around this instance. The second null check under the lock
        // lets a thread that lost the race reuse the bridge the other thread stored.
        if (bridge == null) {
            synchronized (this) {
                if (bridge != null) {
                    return bridge;
                }
                bridge = new MMKVStorage(this);
            }
        }
        return bridge;
    }

    @Override
    public Set get(String key, Set defaultVal) {
        return mmkv.decodeStringSet(key, defaultVal);
    }

    @Override
    public String getString(String key, String defaultVal) {
        return mmkv.getString(key, defaultVal);
    }

    @Override
    public String getString(String key, String defaultVal, boolean isEncrypt) {
        // This is the same decoding as in AbstractSharePreference: a "::::" prefix marks
        // characters XORed with 153, and XORing them again restores them. A missing key returns
        // defaultVal, which passes through the same check.
        if (isEncrypt) {
            String value = mmkv.getString(key, defaultVal);
            try {
                if (!TextUtils.isEmpty(value) && value.startsWith("::::")) {
                    char[] cr = value.replaceFirst("::::", "").toCharArray();
                    for (int i = 0; i < cr.length; i++) {
                        cr[i] = (char) ((int) cr[i] ^ 153);
                    }
                    return String.valueOf(cr);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return value;
        }
        return mmkv.getString(key, defaultVal);
    }

    @Override
    public byte[] get(String key, byte[] defaultVal) {
        return mmkv.decodeBytes(key, defaultVal);
    }

    @Override
    public List allKeys() {
        // Returns null rather than an empty list when the store has no keys. Otherwise it returns
        // a fixed-size list backed by the array, so add or remove on it throws.
        String[] allKeys = mmkv.allKeys();
        if (allKeys == null || allKeys.length == 0) {
            return null;
        }
        return Arrays.asList(allKeys);
    }

    @Override
    public boolean set(String key, Set values) {
        // Set and byte[] writes return MMKV's encode result and, unlike the put methods, send no
        // change notification.
        return mmkv.encode(key, values);
    }

    /**
     * Every put calls notifyObjectChanged after the write, with the value boxed.
     */
    @Override
    public void putString(String key, String value) {
        mmkv.putString(key, value);
        PersistHelper.notifyObjectChanged(spName, key, value);
    }

    @Override
    public void putString(String key, String value, boolean isEncrypt) {
        try {
            // Values that already carry the prefix are not encoded again. The final write goes
            // through putString(key, value), so the notification carries the encoded text.
            if (isEncrypt && !TextUtils.isEmpty(value) && !value.startsWith("::::")) {
                char[] cr = value.toCharArray();
                for (int i = 0; i < cr.length; i++) {
                    cr[i] = (char) ((int) cr[i] ^ 153);
                }
                value = "::::" + String.valueOf(cr);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        putString(key, value);
    }

    @Override
    public boolean set(String key, byte[] values) {
        return mmkv.encode(key, values);
    }

    @Override
    public boolean clearAll() {
        // Always reports true and, unlike remove, sends no notification.
        mmkv.clearAll();
        return true;
    }

    @Override
    public boolean contains(String key) {
        return mmkv.contains(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defVal) {
        return mmkv.getBoolean(key, defVal);
    }

    @Override
    public float getFloat(String key, float defVal) {
        return mmkv.getFloat(key, defVal);
    }

    @Override
    public int getInt(String key, int defVal) {
        return mmkv.getInt(key, defVal);
    }

    @Override
    public long getLong(String key, long defVal) {
        return mmkv.getLong(key, defVal);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        mmkv.encode(key, value);
        PersistHelper.notifyObjectChanged(spName, key, value);
    }

    @Override
    public void putFloat(String key, float value) {
        mmkv.encode(key, value);
        PersistHelper.notifyObjectChanged(spName, key, value);
    }

    @Override
    public void putInt(String key, int value) {
        mmkv.encode(key, value);
        PersistHelper.notifyObjectChanged(spName, key, value);
    }

    @Override
    public void putLong(String key, long value) {
        mmkv.encode(key, value);
        PersistHelper.notifyObjectChanged(spName, key, value);
    }

    /**
     * notifyStringChanged is called even when the key did not exist; the result is always true.
     */
    @Override
    public boolean remove(String key) {
        mmkv.remove(key);
        PersistHelper.notifyStringChanged(spName, key);
        return true;
    }

    @Override
    public ISharePreference useCommit() {
        return this;
    }
}

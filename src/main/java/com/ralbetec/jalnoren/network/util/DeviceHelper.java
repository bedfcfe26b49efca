/*
 * Collects app, screen and device details from the module-wide context. Values that cannot change
 * while the process runs (package, version, model, screen size, language) are cached lazily in
 * static fields after the first non-empty read. Hardware identifiers (Android ID, IMEI, MAC,
 * serial) are cached in default SharedPreferences with a per-value timestamp: each synchronized
 * getter loads the stored value and reads the system again only when the timestamp is over ten
 * minutes old. The *ForProduct methods return a nested product's own values from NestedProductInfo
 * and fall back to the host app's values otherwise.
 */
package com.ralbetec.jalnoren.network.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LanguageUtil;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.network.bean.NestedProductInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 描述：设备信息获取
 */
public class DeviceHelper {
    /**
     * Used as both the failure result and a sentinel: readMacAddress rejects any source that
     * returns this value, so it is reported only when no real address was found.
     */
    private static final String MAC_DEFAULT = "02:00:00:00:00:00";
    /**
     * Working copies: each synchronized getter overwrites its field from SharedPreferences on
     * every call, so the stored preference, not this field, is the real cache.
     */
    private static String macAddress = "", imei = "", androidId = "", serialNumber = "";
    private static String projectId, osVersion;

    private static String deviceType, projectName, packageName, deviceModel;

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) BBModuleManager.getContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    //项目Id
    public static String getProjectId() {
        if (TextUtils.isEmpty(projectId)) {
            projectId = String.valueOf(ProjectHelper.getBaseProjectId());
        }
        return projectId;
    }

    public static String getProjectIdForProduct(String product) {
        // 嵌套产品取其自身的projectId
        if (ProjectHelper.isNestedProduct(product)) {
            return NestedProductInfo.Helper.getByProduct(product).getProjectId();
        }
        // 否则取宿主的projectId
        return getProjectId();
    }

    //项目名称
    public static String getProjectName() {
        if (TextUtils.isEmpty(projectName)) {
            projectName = ProjectHelper.getVersionName();
        }
        return projectName;
    }

    public static String getProjectNameForProduct(String product) {
        // 嵌套产品取其自身的projectName
        if (ProjectHelper.isNestedProduct(product)) {
            return NestedProductInfo.Helper.getByProduct(product).getProjectName();
        }
        // 否则取宿主的projectName
        return getProjectName();
    }

    /**
     * Returns "" when both are empty (null counts as empty) and the non-empty one when only one is
     * set. When both are set it returns the lexicographically smaller, so the result does not
     * depend on slot order: chooseId("86123", "35999") gives "35999" because '3' < '8'.
     */
    private static String chooseId(String result1, String result2) {
        final boolean isEmpty1 = TextUtils.isEmpty(result1);
        final boolean isEmpty2 = TextUtils.isEmpty(result2);

        if (isEmpty1 && isEmpty2) {
            return "";
        } else if (!isEmpty1 && !isEmpty2) {
            return result1.compareTo(result2) <= 0 ? result1 : result2;
        } else if (!isEmpty1) {
            return result1;
        } else {
            return result2;
        }
    }

    private static int[] screenSize;

    //获取屏幕宽
    public static int getScreenWidth() {
        return getScreenSize()[0];
    }

    //获取屏幕高
    public static int getScreenHeight() {
        return getScreenSize()[1];
    }

    //获取屏幕宽高
    public static int[] getScreenSize() {
        // Measured once. Every caller receives the same array instance, so writing into it changes
        // what later calls see, and a later rotation is not reflected.
        if (screenSize == null) {
            screenSize = new int[2];
            DisplayMetrics displayMetrics = BBModuleManager.getContext().getResources().getDisplayMetrics();
            screenSize[0] = displayMetrics.widthPixels;
            screenSize[1] = displayMetrics.heightPixels;
        }
        return screenSize;
    }

    //uuid，首次生成后持久化保存
    public static String getUuid() {
        // Stored in the named preference "uid", apart from the default preferences used for the
        // other identifiers. A random UUID string of 36 characters loses its 4 dashes, giving 32
        // hex characters that stay the same until the preference is removed.
        String uuid = SpUtil.getNamed("uid").getString("uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            SpUtil.getNamed("uid").putString("uuid", uuid);
        }
        return uuid;
    }

    //获取包名
    public static String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            packageName = BBModuleManager.getContext().getPackageName();
        }
        return packageName;
    }

    public static String getPackageNameForProduct(String product) {
        // 嵌套产品取其自身的packageName
        if (ProjectHelper.isNestedProduct(product)) {
            return NestedProductInfo.Helper.getByProduct(product).getPackageName();
        }
        // 否则取宿主的packageName
        return getPackageName();
    }

    //A10以下、有READ_PHONE_STATE权限且imei为空时，需要重新读取imei
    private static boolean shouldReadImei() {
        // True only below Android Q, with READ_PHONE_STATE granted and the cached imei empty. This
        // lets getImei replace an empty value that was stored before the permission was granted,
        // without waiting ten minutes.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                BBModuleManager.getContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                        PackageManager.PERMISSION_GRANTED && TextUtils.isEmpty(imei);

    }

    //是否多窗口
    public static boolean isMultiWindow() {
        Configuration mConfiguration = BBModuleManager.getContext().getResources().getConfiguration();
        String config = mConfiguration.toString();
        // Checks Configuration.toString() for any of three marker substrings; a match on any one
        // counts as multi-window.
        return config.contains("hwMultiwindow-magic")
                || config.contains("-magic-windows")
                || config.contains("multi-landscape");
    }

    //是否平板
    public static boolean isTablet() {
        WindowManager wm = (WindowManager) BBModuleManager.getContext().getSystemService(Context.WINDOW_SERVICE);
        double wInInch = 0;
        double hInInch = 0;
        // Above Q the current window bounds are divided by densityDpi. Otherwise the default
        // display's pixel size is divided by the per-axis xdpi and ydpi. Both branches store
        // squared inch values, so the square root below gives the diagonal.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            if (wm.getCurrentWindowMetrics() == null) {
                return false;
            }
            Rect bounds = wm.getCurrentWindowMetrics().getBounds();
            if (bounds == null) {
                return false;
            }
            Configuration cfg = BBModuleManager.getContext().getResources().getConfiguration();
            wInInch = Math.pow(bounds.width() * 1d / cfg.densityDpi, 2);
            hInInch = Math.pow(bounds.height() * 1d / cfg.densityDpi, 2);
        } else {
            Display dc = wm.getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            dc.getMetrics(dm);
            wInInch = Math.pow(dm.widthPixels / dm.xdpi, 2);
            hInInch = Math.pow(dm.heightPixels / dm.ydpi, 2);
        }
        // Diagonal threshold of 7.5 inches. Example: 1600x2560 px at 320 dpi is 5 by 8 inches,
        // sqrt(25 + 64) ≈ 9.43, so the screen counts as a tablet.
        return Math.sqrt(wInInch + hInInch) >= 7.5;
    }

    //保存获取时间
    public static void saveFetchTime(String key) {
        long currentTime = System.currentTimeMillis();
        SpUtil.getDefault().putLong(key, currentTime);
    }

    //距上次获取是否已超过10分钟
    private static boolean isFetchExpired(String key) {
        // A missing key yields -1, so the first call after install is always expired, since now
        // minus -1 exceeds the limit.
        long lastFetchMillis = SpUtil.getDefault().getLong(key, -1);
        // 10 * 60 * 1000 = 600000 ms; the check is strictly greater-than.
        return System.currentTimeMillis() - lastFetchMillis > 10 * 60 * 1000;//10分钟重新获取一次
    }

    //缓存androidId，超过10分钟重新读取
    @SuppressLint("HardwareIds")
    public static synchronized String getAndroidId(Context context) {
        // The stored value is returned unless ten minutes have passed since the last read. In that
        // case the system value is read, and the time and the value, even an empty one, are saved.
        // synchronized keeps concurrent callers from interleaving this load-read-store sequence.
        androidId = SpUtil.getDefault().getString("sp_key_head_android_id", "");
        if (isFetchExpired("sp_key_last_fetch_androidid_head_time")) {
            androidId = readAndroidId(context);
            saveFetchTime("sp_key_last_fetch_androidid_head_time");
            SpUtil.getDefault().putString("sp_key_head_android_id", androidId);
        }
        return androidId;
    }

    //尝试读取androidId
    @SuppressLint("HardwareIds")
    private static String readAndroidId(Context context) {
        String id = "";
        try {
            id = Settings.Secure.getString(BBModuleManager.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null from Settings or a swallowed exception becomes "", so callers and the stored
        // preference never get null.
        return TextUtils.isEmpty(id) ? "" : id;
    }

    //设备型号，用于区分设备
    public static String getDeviceModel() {
        if (TextUtils.isEmpty(deviceModel)) {
            // Brand and model joined by an underscore, e.g. BRAND "abc" and MODEL "x1" give
            // "abc_x1".
            deviceModel = Build.BRAND + "_" + Build.MODEL;
        }
        return deviceModel;
    }

    private static String bluetoothName;

    //蓝牙名称
    public static String getBluetoothName() {
        // From Android S onward the setting is not read and "" is returned. Below S a null result
        // is returned as is and, being empty, is read again on the next call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (TextUtils.isEmpty(bluetoothName)) {
                bluetoothName = Settings.Secure.getString(BBModuleManager.getContext().getContentResolver(), "bluetooth_name");
            }
            return bluetoothName;
        } else {
            return "";
        }
    }

    //设备类型：1为手机，2为平板或多窗口
    public static String getDeviceType() {
        if (TextUtils.isEmpty(deviceType)) {
            // "2" needs both a screenLayout size bucket of at least LARGE and a diagonal of at
            // least 7.5 inches. Multi-window then forces "2" regardless. The result is cached for
            // the process lifetime, so entering or leaving multi-window later does not change it.
            if (((BBModuleManager.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    >= Configuration.SCREENLAYOUT_SIZE_LARGE) && isTablet()) {
                deviceType = "2";
            } else {
                deviceType = "1";
            }
            if (isMultiWindow()) {
                deviceType = "2";
            }
        }
        return deviceType;
    }

    //imei
    @SuppressLint("MissingPermission")
    public static synchronized String getImei() {
        //imei会因为可能权限没通过，导致缓存存了空值。因此要保证权限通过时要把空值重新获取
        imei = SpUtil.getDefault().getString("sp_key_head_imei", "");
        // The value is re-read on expiry, or at once when shouldReadImei reports an empty cached
        // IMEI that could now be read.
        if (isFetchExpired("sp_key_last_fetch_iemi_head_time") || shouldReadImei()) {
            imei = readImeiWithPermission();
            saveFetchTime("sp_key_last_fetch_iemi_head_time");
            SpUtil.getDefault().putString("sp_key_head_imei", imei);
        }
        return imei;
    }

    @SuppressLint("MissingPermission")
    private static String readImeiWithPermission() {
        // Without READ_PHONE_STATE this returns "", and getImei stores that "". shouldReadImei is
        // then also false, so the next read waits for the ten-minute window.
        if (BBModuleManager.getContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        return readImei(true);
    }

    //imei/meid比较多，把它都集中到一块
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readImei(boolean isImei) {
        // Android Q and later always give "" here, before any telephony call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        if (BBModuleManager.getContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        TelephonyManager telephonyManager = getTelephonyManager();
        // From Android O onward, slot 0 and slot 1 are queried directly and the two values are
        // combined by chooseId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isImei) {
                return chooseId(telephonyManager.getImei(0), telephonyManager.getImei(1));
            } else {
                return chooseId(telephonyManager.getMeid(0), telephonyManager.getMeid(1));
            }
        }
        // Below O, the system property is tried first as a comma-separated list. With exactly two
        // entries chooseId picks one ("111,222" gives "111"); otherwise the first entry is used,
        // which is the whole string when there is no comma.
        String deviceIds = getSystemProperty(isImei ? "ril.gsm.imei" : "ril.cdma.meid");
        if (!TextUtils.isEmpty(deviceIds)) {
            String[] deviceIdArray = deviceIds.split(",");
            if (deviceIdArray.length == 2) {
                return chooseId(deviceIdArray[0], deviceIdArray[1]);
            } else {
                return deviceIdArray[0];
            }
        }

        // Last fallback: the no-argument getDeviceId plus, via reflection, getDeviceId(int) with
        // index 1 for IMEI or 2 for MEID. Any reflection failure leaves secondId as "".
        String firstId = telephonyManager.getDeviceId();
        String secondId = "";
        try {
            Method getDeviceIdMethod = telephonyManager.getClass().getMethod("getDeviceId", int.class);
            secondId = (String) getDeviceIdMethod.invoke(telephonyManager, isImei ? 1 : 2);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        String deviceId1, deviceId2;//按长度过滤不符合的结果
        if (isImei) {
            // For IMEI, values shorter than 15 characters become "". A null passes through, and
            // chooseId treats it like "".
            deviceId1 = (firstId == null || firstId.length() >= 15) ? firstId : "";
            deviceId2 = (secondId == null || secondId.length() >= 15) ? secondId : "";
        } else {
            deviceId1 = (firstId == null || firstId.length() != 14) ? firstId : "";
            deviceId2 = (secondId == null || secondId.length() != 14) ? secondId : "";
        }
        return chooseId(deviceId1, deviceId2);
    }

    //获取系统属性
    @SuppressLint("PrivateApi")
    private static String getSystemProperty(String name) {
        try {
            // SystemProperties is not in the public SDK, hence reflection and the PrivateApi
            // suppression. The "" default and the catch-all both make a missing property or failed
            // call yield "".
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", new Class[]{String.class, String.class})
                    .invoke(c, new Object[]{name, ""});
        } catch (Exception e) {
            return "";
        }
    }

    private static String language;

    //获取当前支持的语言
    public static String getLanguage() {
        // Read once from LanguageUtil; a later locale change is not picked up while this field is
        // non-empty.
        if (TextUtils.isEmpty(language)) {
            language = LanguageUtil.getLanguage();
        }
        return language;
    }

    //获取mac地址
    @SuppressLint("HardwareIds")
    public static synchronized String getMacAddress() {
        //mac也会因为可能权限没通过，导致缓存存了空值。因此要保证权限通过时要把空值重新获取
        macAddress = SpUtil.getDefault().getString("sp_key_head_mac", "");

        // Unlike getImei, a stored empty or default MAC is re-read only when the ten-minute window
        // expires.
        if (isFetchExpired("sp_key_last_fetch_mac_head_time")) {
            macAddress = readMacAddress();
            saveFetchTime("sp_key_last_fetch_mac_head_time");
            SpUtil.getDefault().putString("sp_key_head_mac", macAddress);
        }
        return macAddress;
    }

    //尝试获取mac地址
    @SuppressLint("HardwareIds")
    private static String readMacAddress() {
        String mac;
        // Without ACCESS_WIFI_STATE the default is returned directly. With it, two sources are
        // tried in order, and each is accepted only if non-null and different from MAC_DEFAULT.
        if (BBModuleManager.getContext().checkCallingOrSelfPermission(Manifest.permission.ACCESS_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
            mac = getMacFromContext(BBModuleManager.getContext());
            if (mac != null && !MAC_DEFAULT.equals(mac)) {
                return mac;
            }

            mac = readWlanMacAddress();
            if (mac != null && !MAC_DEFAULT.equals(mac)) {
                return mac;
            }
        }
        return MAC_DEFAULT;
    }

    //固定返回默认mac地址
    @SuppressLint("HardwareIds")
    private static String getMacFromContext(Context context) {
        return MAC_DEFAULT;
    }

    //尝试读取Wlan地址
    private static String readWlanMacAddress() {
        String mac = MAC_DEFAULT;
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0, compared case-insensitively, is considered; the
                // first one with a non-empty hardware address wins.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null || macBytes.length <= 0) {
                    continue;
                }

                StringBuilder macBuilder = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte is formatted as two lowercase hex digits plus a colon, and
                    // negative bytes print unsigned. Bytes {0x0A, -1} give "0a:ff:", and the
                    // trailing colon removed below leaves "0a:ff".
                    macBuilder.append(String.format("%02x:", b));
                }
                return macBuilder.deleteCharAt(macBuilder.length() - 1).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when no wlan0 address was found or enumeration threw, so the caller sees
        // MAC_DEFAULT and rejects it.
        return mac;
    }

    //获取网络类别
    public static String getNetworkCategory() {
        return NetworkUtils.getNetworkCategory(BBModuleManager.getContext());
    }

    //获取系统版本
    public static String getOsVersion() {
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = Build.VERSION.RELEASE;
        }
        return osVersion;
    }

    //缓存序列号，超过10分钟重新读取
    @SuppressLint("HardwareIds")
    public static synchronized String getSerialNumber() {
        // Same ten-minute preference cache as getAndroidId, with its own value and timestamp keys.
        serialNumber = SpUtil.getDefault().getString("sp_key_head_serial", "");
        if (isFetchExpired("sp_key_last_fetch_serial_head_time")) {
            serialNumber = readSerial();
            saveFetchTime("sp_key_last_fetch_serial_head_time");
            SpUtil.getDefault().putString("sp_key_head_serial", serialNumber);
        }
        return serialNumber;
    }

    //尝试读取序列号
    @SuppressLint("HardwareIds")
    private static String readSerial() {
        // Android Q and later give "" without reading anything.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        String serial = "";
        if (BBModuleManager.getContext().checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // From O onward Build.getSerial is used and any exception from it leaves "". Below O
            // the static Build.SERIAL is read. Both paths require READ_PHONE_STATE, and "" is
            // returned without it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    serial = Build.getSerial();
                } catch (Exception e) {
                }
            } else {
                serial = Build.SERIAL;
            }
        }
        return serial;
    }
}

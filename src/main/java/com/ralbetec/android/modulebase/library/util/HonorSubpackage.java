/*
 * Reads this app's install attribution from another market's content provider, keyed by this app's
 * package name, and keeps it in a singleton. Unlike HWSubpackage it saves nothing, so each new
 * process queries the provider again, and getChannelInfo retries while mChannelInfo is null. The
 * row gives click and install times plus a parameters string, stored as the track id. That string
 * is then parsed as JSON for its "itgSctChannel" field, and without a non-empty parameters string
 * the whole result is discarded.
 */
package com.ralbetec.android.modulebase.library.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.android.modulebase.library.bean.HonorChannelInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 荣耀智能分包
 */
public class HonorSubpackage {
    private static final String REFERRER_PROVIDER_URI = "content://com.hihonor.appmarket.commondata/item/wisepackage";
    private static final int INDEX_CLICK_TIME = 0;//获取点击时间
    private static final int INDEX_INSTALL_TIME = 2;//获取安装完成时间
    private static final int INDEX_WISE_PARAMS = 3;//获取分包参数
    private static final int INDEX_CODE = 4;

    private static final String TAG = "HonorChannelInfo";
    private HonorChannelInfo mChannelInfo;

    public static HonorSubpackage getDefault() {
        return HonorSubpackage.SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        private static final HonorSubpackage instance = new HonorSubpackage();

        static HonorSubpackage getInstance() {
            return instance;
        }
    }

    public HonorChannelInfo getChannelInfo() {
        if (mChannelInfo == null) {
            initChannelInfo();
        }
        return mChannelInfo;
    }

    public void initChannelInfo() {
        Uri channelInfoUri = Uri.parse(REFERRER_PROVIDER_URI);
        ContentResolver contentResolver = BBModuleManager.getContext().getContentResolver();
        Cursor cursor = null;
        // Starting empty lets the check after the query treat a null cursor, a short row and a
        // failed read alike, since all leave it empty or null.
        String wiseParams = "";
        try {
            cursor = contentResolver.query(channelInfoUri, null, null, new String[]{BBModuleManager.getContext().getPackageName()}, null);
            if (cursor != null) {
                // On an empty cursor getString throws; wiseParams is still empty, so the object is
                // cleared below.
                cursor.moveToFirst();
                mChannelInfo = new HonorChannelInfo();
                // Requires more than INDEX_CODE (4) columns, though that column itself is not
                // read.
                if (cursor.getColumnCount() > INDEX_CODE) {
                    String clickTime = cursor.getString(INDEX_CLICK_TIME);
                    mChannelInfo.setClickTime(clickTime);
                    LogUtil2.errorFormat(TAG, "click time = " + clickTime);
                    String installTime = cursor.getString(INDEX_INSTALL_TIME);
                    mChannelInfo.setInstallTime(installTime);
                    LogUtil2.errorFormat(TAG, "installed time = " + installTime);
                    wiseParams = cursor.getString(INDEX_WISE_PARAMS);
                    LogUtil2.errorFormat(TAG, "wise params = " + wiseParams);
                    mChannelInfo.setTrackId(wiseParams);
                    LogUtil2.errorFormat(TAG, "trackId = " + wiseParams);
                } else {
                    LogUtil2.debugFormat(TAG, " not support");
                }
            } else {
                LogUtil2.debugFormat(TAG, "cursor is null");
            }
        } catch (Exception e) {
            LogUtil2.debugFormat(TAG, "获取荣耀智能分包归因信息失败，" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // This also clears a result built from a short row. For example, a two-column cursor
        // creates an object but leaves wiseParams "", so mChannelInfo becomes null.
        if (mChannelInfo != null && !TextUtils.isEmpty(wiseParams)) {
            try {
                // A string such as {"itgSctChannel":"x"} sets channel "x". Invalid JSON or a
                // missing key throws JSONException, which is logged while the object keeps its
                // times and track id.
                JSONObject obj = new JSONObject(wiseParams);
                String channel = obj.getString("itgSctChannel");
                mChannelInfo.setChannel(channel);
                LogUtil2.errorFormat(TAG, "channel = " + channel);
            } catch (JSONException e) {
                LogUtil2.debugFormat(TAG, "获取荣耀智能分包归因信息失败，" + e.getMessage());
                e.printStackTrace();
            }
        } else {
            mChannelInfo = null;
        }
    }
}

/*
 * Resolves this app's install attribution from an app market and keeps it in a singleton;
 * getChannelInfo calls initChannelInfo while nothing is held. initChannelInfo first tries a JSON
 * copy saved in SpUtil under HW_CHANNEL_SP_KEY. Only if that yields nothing does it query the
 * market's content provider, passing this app's package name. The provider row supplies click,
 * install and download times and a track id, and the track id is parsed as JSON for its "channel"
 * field. The result is written back to SpUtil only after that parse succeeds. When the query
 * throws or gives an empty track id, channelInfo is null again, so the next call repeats the work.
 */
package com.ralbetec.android.modulebase.library.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.android.modulebase.library.bean.HwChannelInfo;
import com.ralbetec.android.util.GsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HWSubpackage {
    private static final String REFERRER_PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    private static final String HW_CHANNEL_SP_KEY = "hw_channel_track_info";

    /**
     * The indices are not in column order, and the cursor must have more than INDEX_TRACKID (4)
     * columns before any column is read.
     */
    private static final int INDEX_CHANNEL = 0;//渠道号
    private static final int INDEX_TRACKID = 4;//跟踪号
    private static final int INDEX_ENTER_AG_TIME = 1;//点击AppGallery市场的时间(client),
    private static final int INDEX_START_DOWNLOAD_TIME = 3;//开始下载的时间(client),
    private static final int INDEX_INSTALLED_FINISH_TIME = 2;//安装完成时间
    private HwChannelInfo channelInfo;

    public static HWSubpackage getDefault() {
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        private static final HWSubpackage instanct = new HWSubpackage();

        static HWSubpackage getInstance() {
            return instanct;
        }
    }

    private HWSubpackage() {
    }

    public HwChannelInfo getChannelInfo() {
        if (channelInfo == null) {
            initChannelInfo();
        }
        return channelInfo;
    }

    public void initChannelInfo() {
        try {
            String trackId = SpUtil.getDefault().getString(HW_CHANNEL_SP_KEY, "");
            if (!TextUtils.isEmpty(trackId)) {
                // A JsonSyntaxException from the stored value is only printed; channelInfo stays
                // null and the provider path below runs.
                channelInfo = GsonUtils.fromJson(trackId, HwChannelInfo.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (channelInfo == null) {
            Uri channelInfoUri = Uri.parse(REFERRER_PROVIDER_URI);
            ContentResolver contentResolver = BBModuleManager.getContext().getContentResolver();
            Cursor cursor = null;
            String trackTemp = null;
            try {
                // Uses a null selection string with this app's package name as the only selection
                // argument.
                cursor = contentResolver.query(channelInfoUri, null, null,
                        new String[]{BBModuleManager.getContext().getPackageName()}, null);
                if (cursor != null) {
                    // On an empty cursor the getString calls below throw, and the catch resets
                    // channelInfo to null.
                    cursor.moveToFirst();
                    channelInfo = new HwChannelInfo();
                    if (cursor.getColumnCount() > INDEX_TRACKID) {
                        String clickTime = cursor.getString(INDEX_ENTER_AG_TIME);
                        channelInfo.setClickTime(clickTime);
                        LogUtil2.errorFormat("HwChannelInfo", "enter AppGallery time = " + clickTime);
                        String installTime = cursor.getString(INDEX_INSTALLED_FINISH_TIME);
                        channelInfo.setInstallTime(installTime);
                        LogUtil2.errorFormat("HwChannelInfo", "installed time = " + installTime);
                        String downLoadTime = cursor.getString(INDEX_START_DOWNLOAD_TIME);
                        LogUtil2.errorFormat("HwChannelInfo", "download time = " + downLoadTime);
                        trackTemp = cursor.getString(INDEX_TRACKID);
                        // An empty track id discards the partly filled object, so nothing is saved
                        // and a later call queries again.
                        if (TextUtils.isEmpty(trackTemp)) {
                            channelInfo = null;
                        } else {
                            channelInfo.setTrackId(trackTemp);
                        }
                        LogUtil2.errorFormat("HwChannelInfo", "track id = " + trackTemp);
                    } else {
                        // The empty HwChannelInfo created above stays set here, so getChannelInfo
                        // returns it without retrying and nothing is saved.
                        LogUtil2.debugFormat("HwChannelInfo", "AppGallery not support");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                channelInfo = null;
            } finally {
                // Closing in finally releases the cursor on every path, including the failures
                // caught above.
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // trackTemp is non-empty only when a full row was read. For example, a track id of
            // {"channel":"x"} sets channel "x". A missing key throws JSONException, which skips
            // the save but keeps channelInfo with its track id.
            if (channelInfo != null && !TextUtils.isEmpty(trackTemp)) {
                try {
                    JSONObject obj = new JSONObject(trackTemp);
                    String channel = obj.getString("channel");
                    channelInfo.setChannel(obj.getString("channel"));
                    LogUtil2.errorFormat("HwChannelInfo", "track channel = " + channel);
                    // Persisting here lets a later process read the result from SpUtil instead of
                    // the provider.
                    SpUtil.getDefault().putString(HW_CHANNEL_SP_KEY, GsonUtils.toJson(channelInfo));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

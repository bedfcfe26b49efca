/*
 * Holds one package entry as described by the network, with its identifiers, language and icon
 * URLs. It answers two questions by asking nested objects: the pack type comes from fileData and
 * whether a banner is shown comes from packageFun. Each has its own fallback when the nested
 * object is missing.
 */
package com.ralbetec.jalnoren.packmanager.net.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PackBaseNetInfo {
    public String packageID;
    public String title;
    public String packageIdent;
    public String resourceTypeCode;//资源类型
    public String packageScence;//应用场景
    public String lang;                //语种
    public String appIconUrl;        //图标url
    public String appIconDefaultUrl;                //默认图标url
    public String verticalUrl;        //竖版图标url
    public String verticalDefaultUrl;                //竖版默认图标url
    public String horizontalUrl;                //横版图标url
    public String horizontalDefaultUrl;        //横版默认图标url
    public PackFileNetData fileData;

    public PackNetConfig packageFun;

    //获取包类型
    public int getPackType() {
        // Without file data the type falls back to 1, the same value PackFileNetData.getPackType
        // gives for an unknown dimension.
        if (fileData != null) {
            return fileData.getPackType();
        }
        return 1;
    }

    public boolean needBanner() {
        // No config at all means no banner, while a config that is present but empty or unreadable
        // means a banner (see PackNetConfig.needBanner).
        if (packageFun != null) {
            return packageFun.needBanner();
        }
        return false;
    }

    public static class PackNetConfig {
        public String configID;
        public String funData;

        public boolean needBanner() {
            if (!TextUtils.isEmpty(funData)) {
                JSONObject dataJob;
                try {
                    dataJob = new JSONObject(funData);
                    // The banner key defaults to 1: {"banner":0} gives false, {} gives true, and a
                    // string that fails to parse is logged and also gives true.
                    return dataJob.optInt("banner", 1) == 1;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }
}

/*
 * Holds the host app details that DeviceService's getHostInfo call returns as a JSON string built
 * with GsonUtils.toJson; beyond that it has only plain getters and setters.
 */
package com.ralbetec.android.game.adapter.device;

// 宿主信息类
public class HostInfo {
    /**
     * Filled from ProjectHelper's business product id, which the caller casts to int.
     */
    private int productId;  // 产品 code码
    private String versionName;  // 版本名称
    private int versionCode;  // 版本号
    private String language;  // 语言
    /**
     * Set from BBGame's isAppSupportUpdate.
     */
    private boolean supportUpdate; // 是否支持更新
    private String channel;  // 渠道
    private String openId;   //openid
    private String deviceModel;   //设备型号

    /**
     * The parameter order differs from the field order: deviceModel comes before openId.
     * DeviceService passes the device model and then the device UUID, so openId holds the UUID.
     * Swapping the last two arguments at a call site would quietly exchange them, since both are
     * strings.
     */
    public HostInfo(int productId, String versionName, int versionCode, String language,
                    boolean supportUpdate, String channel, String deviceModel, String openId) {
        this.productId = productId;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.language = language;
        this.supportUpdate = supportUpdate;
        this.channel = channel;
        this.openId = openId;
        this.deviceModel = deviceModel;
    }

    public String getChannel() {
        return channel;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getLanguage() {
        return language;
    }

    public String getOpenId() {
        return openId;
    }

    public int getProductId() {
        return productId;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public boolean isSupportUpdate() {
        return supportUpdate;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSupportUpdate(boolean supportUpdate) {
        this.supportUpdate = supportUpdate;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}

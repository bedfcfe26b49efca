/*
 * Trimmed game description that extends the download library's GameBean with display, pricing and
 * local-file fields. Both constructors pass the game id, a name or title and the version up to
 * GameBean and then assign the inherited version field again. Only the second constructor also
 * fills name. setName keeps name and GameBean's game name in step, while the other setters change
 * only fields declared here. copy makes an independent duplicate through a JSON round trip.
 */
package com.ralbetec.android.game.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.android.download.bean.GameBean;

import java.util.Map;

/**
 * 精简之后的gameBean实体
 */
@Keep
public class SimpleGameBean extends GameBean {

    /**
     * 游戏名称
     */
    private String name;

    /**
     * 创建该游戏bean
     *
     * @param gameId
     * @param name
     * @param version 版本号
     */
    public SimpleGameBean(String gameId, String name, String version) {
        // Only gameId, name and version reach GameBean here; the remaining arguments are null, 0
        // or false.
        super(gameId, null, name, null, null, null,
                0, false, 0, 0, version);
        // Re-assigns the inherited version field after super returns, so it equals the argument
        // whatever GameBean's constructor did with it. The name field of this class is not
        // assigned in this constructor, so getName returns null until setName is called.
        this.version = version;
    }

    /**
     * 游戏文件大小
     */
    private long gameDirSize;

    /**
     * 文件map
     */
    private Map<String, Long> fileMap;

    private String reportId;

    /**
     * 二要素列表
     */
    private String[] slogan;

    /**
     * 启动图
     */
    private String startUpImg;

    /**
     * 客户端使用的logo图
     */
    private String logo;

    /**
     * 客户端二要素
     */
    private String clientTag;

    /**
     * 游戏标签
     */
    private String markTag;

    private String priceType;

    /**
     * 是否是vip
     *
     */
    private boolean isVip;

    /**
     * 精简游戏名
     */
    private String simpleName;

    /**
     * 游戏方向
     */
    private String orientation;

    private String params;

    //是否是启蒙游戏
    private boolean isEnlightenment;

    private double packageSize;

    //自定义logo
    private String customLogo;

    private boolean isFreeLimit;

    private long openTime;

    /**
     * Defaults to false, so a bean from either constructor reports no host purchase page until the
     * setter is called.
     */
    private boolean isSupportHostPurchasePage = false;//是否支持宿主提供服务支付页面
    public boolean isSupportHostPurchasePage() {
        return isSupportHostPurchasePage;
    }

    public void setSupportHostPurchasePage(boolean supportHostPurchasePage) {
        isSupportHostPurchasePage = supportHostPurchasePage;
    }

    //克隆该bean
    public SimpleGameBean copy() {
       // Round-trips the bean through GsonUtils' JSON conversion, so the copy shares no mutable
       // objects such as fileMap or slogan with the original; it holds only what that conversion
       // writes and reads back.
       return GsonUtils.fromJson(GsonUtils.toJson(this), SimpleGameBean.class);
    }


    /**
     * Writes the name both here and into GameBean through setGameName, so getName and the
     * inherited game name agree after this call.
     */
    public void setName(String name) {
        this.name = name;
        setGameName(name);
    }

    /**
     * Forwards every argument to GameBean with 0 in the slot before version, copies title into
     * name, and re-assigns version after super returns.
     */
    public SimpleGameBean(String gameId, String breviaryUrl, String fullUrl, String title, String description, String versionName, long gameFullSize, boolean isPreGame, int source, String version) {
        super(gameId, breviaryUrl, fullUrl, title, description, versionName, gameFullSize, isPreGame, source, 0, version);
        this.name = title;
        this.version = version;
    }

    public String getClientTag() {
        return clientTag;
    }

    public String getCustomLogo() {
        return customLogo;
    }

    /**
     * description is inherited from GameBean; this getter and setDescription read and write that
     * inherited field.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Returns the map itself, not a copy, so a caller's changes to it alter this bean.
     */
    public Map<String, Long> getFileMap() {
        return fileMap;
    }

    public long getGameDirSize() {
        return gameDirSize;
    }

    public String getLogo() {
        return logo;
    }

    public String getMarkTag() {
        return markTag;
    }

    public String getName() {
        return name;
    }

    public long getOpenTime() {
        return openTime;
    }

    public String getOrientation() {
        return orientation;
    }

    public double getPackageSize() {
        return packageSize;
    }

    public String getParams() {
        return params;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getReportId() {
        return reportId;
    }

    /**
     * 获取精简游戏名
     */
    public String getSimpleName() {
        return simpleName;
    }

    public String[] getSlogan() {
        return slogan;
    }

    public String getStartUpImg() {
        return startUpImg;
    }

    /**
     * True only when clientTag is non-empty and contains the substring 学科; for example "数学学科"
     * gives true, while null or "" give false without reaching contains.
     */
    public boolean hasSubjectTag() {
        return !TextUtils.isEmpty(clientTag) && clientTag.contains("学科");
    }

    public boolean isEnlightenment() {
        return isEnlightenment;
    }

    public boolean isFreeLimit() {
        return isFreeLimit;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setClientTag(String clientTag) {
        this.clientTag = clientTag;
    }

    public void setCustomLogo(String customLogo) {
        this.customLogo = customLogo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnlightenment(boolean enlightenment) {
        isEnlightenment = enlightenment;
    }

    public void setFileMap(Map<String, Long> fileMap) {
        this.fileMap = fileMap;
    }

    public void setFreeLimit(boolean freeLimit) {
        isFreeLimit = freeLimit;
    }

    public void setGameDirSize(long gameDirSize) {
        this.gameDirSize = gameDirSize;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMarkTag(String markTag) {
        this.markTag = markTag;
    }

    public void setOpenTime(long openTime) {
        this.openTime = openTime;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }

    public void setPackageSize(double packageSize) {
        this.packageSize = packageSize;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setPriceType(String priceType) {
        this.priceType = priceType;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public void setSlogan(String[] slogan) {
        this.slogan = slogan;
    }

    public void setStartUpImg(String startUpImg) {
        this.startUpImg = startUpImg;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

}

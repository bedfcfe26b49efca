package com.ralbetec.jalnoren.color.core.bean;

import android.text.TextUtils;

import com.ralbetec.jalnoren.color.util.helper.UnlockHelper;

public class Texture {

    public final int type;
    private int color;
    private int gradientColor;
    private String path;
    private String overridePath;
    private String reportTag;
    private boolean isPay = false;
    private boolean isAd = false;
    private String name;

    public Texture(int color) {
        this.type = 1;
        this.color = color;
        this.gradientColor = color;
    }

    public Texture(int color, int gradientColor) {
        this.type = 2;
        this.color = color;
        this.gradientColor = gradientColor;
    }

    public Texture(String path) {
        this.color = 0;
        this.gradientColor = Integer.MAX_VALUE;
        this.type = 3;
        this.path = path;
    }

    public Texture(int type, int color, int gradientColor, String path) {
        this.type = type;
        this.color = color;
        this.gradientColor = gradientColor;
        this.path = path;
    }

    public Texture(int type, int color, int gradientColor, String path, String overridePath) {
        this.type = type;
        this.color = color;
        this.gradientColor = gradientColor;
        this.path = path;
        this.overridePath = overridePath;
    }

    public String getPathUri() {
        // A null path is concatenated as the text "null" after the prefix.
        return "file:///android_asset/" + path;
    }

    public int getColor() {
        return color;
    }

    public String getOverrideUri() {
        return "file:///android_asset/" + overridePath;
    }

    public String getEffectivePath() {
        // A null or empty override counts as absent, e.g. path "a.png" with override "" gives
        // "a.png".
        if (TextUtils.isEmpty(overridePath)) return path;
        return overridePath;

    }

    public int getGradientColor() {
        return gradientColor;
    }

    public String getName() {
        // A null name reads as "unknown" here, but checkUnlocked passes the stored name, which may
        // be null.
        return name == null ? "unknown" : name;
    }

    public String getPath() {
        return path;
    }

    public String getReportTag() {
        return reportTag;
    }

    public boolean isAd() {
        return isAd;
    }

    public boolean isPay() {
        return isPay;
    }

    public boolean checkUnlocked() {
        // Free textures skip the lookup. Paid ones pass a fixed component key, the name, "4" and
        // the ad flag to UnlockHelper.
        if (isPay) {
            return UnlockHelper.isComponentUnlocked("princess_texture", name, "4", isAd);
        }
        return true;
    }

    public void setAd(boolean ad) {
        isAd = ad;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    public void setReportTag(String reportTag) {
        this.reportTag = reportTag;
    }

    @Override
    public String toString() {
        // Colors are printed in hex, and overridePath is not included.
        return "Texture{" +
                "type=" + type +
                ", color=" + Integer.toHexString(color) +
                ", gradientColor=" + Integer.toHexString(gradientColor) +
                ", path='" + path + '\'' +
                ", reportTag='" + reportTag + '\'' +
                ", isPay=" + isPay +
                ", isAd=" + isAd +
                ", name='" + name + '\'' +
                '}';
    }
}

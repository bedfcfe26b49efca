/*
 * Kept model holding an app id and a direction string, referenced by PackageBean's deprecated
 * filedData field.
 */
package com.ralbetec.android.game.bean;

import androidx.annotation.Keep;

@Keep
public class ProgramExtralBean {
    private String appId;
    private String direction;

    public String getAppId() {
        return appId;
    }

    public String getDirection() {
        return direction;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}

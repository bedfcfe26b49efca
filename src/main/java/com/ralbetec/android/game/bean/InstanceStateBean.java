/*
 * Serializable holder of a game instance's flags (offline, initialized, success), a destination
 * path, an int orientation and the SimpleGameBean involved. Java serialization writes gameBean
 * along with the other fields, so serializing this object fails when a non-null gameBean is not
 * itself serializable.
 */
package com.ralbetec.android.game.bean;

import java.io.Serializable;

public class InstanceStateBean implements Serializable {
    private boolean isOffline;
    private boolean isInited;
    private boolean isSuccess;
    private String destPath;
    private SimpleGameBean gameBean;
    /**
     * Orientation is an int here, while SimpleGameBean keeps its orientation as a String; nothing
     * here converts between the two.
     */
    private int orientation;

    public boolean isInited() {
        return isInited;
    }

    public String getDestPath() {
        return destPath;
    }

    public boolean isOffline() {
        return isOffline;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public SimpleGameBean getGameBean() {
        return gameBean;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setGameBean(SimpleGameBean gameBean) {
        this.gameBean = gameBean;
    }

    public void setDestPath(String destPath) {
        this.destPath = destPath;
    }

    public void setInited(boolean inited) {
        isInited = inited;
    }

    public void setOffline(boolean offline) {
        isOffline = offline;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}

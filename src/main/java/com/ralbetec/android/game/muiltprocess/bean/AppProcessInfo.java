/*
 * Carries the identity of one game process: its name, a numeric id taken from that name, the
 * program id currently placed in it, and two activity classes, all read and written through plain
 * getters and setters. Implementing Serializable lets an instance go through Java serialization,
 * so every field type must stay serializable.
 */
package com.ralbetec.android.game.muiltprocess.bean;

import android.text.TextUtils;

import com.ralbetec.android.game.activity.BaseGameActivity;

import java.io.Serializable;

public class AppProcessInfo implements Serializable {
    private String processName;
    /**
     * MessengerService sets this to an empty string when the entry is evicted from the
     * ProcessInfoManager cache.
     */
    private String programId;
    /**
     * Stays 0 unless the constructor parses a number from the name or setProcessId is called.
     */
    private int processId;
    private Class<? extends BaseGameActivity> activityClass;
    private Class<? extends BaseGameActivity> portActivityClass;

    public AppProcessInfo() {
    }

    public AppProcessInfo(String processName, Class<? extends BaseGameActivity> activityClass, Class<? extends BaseGameActivity> portActivityClass) {
        this.processName = processName;
        this.activityClass = activityClass;
        this.portActivityClass = portActivityClass;
        // Every "game" substring is removed before parsing, so "game3" gives 3. "game" alone
        // leaves an empty string, parseInt throws, the exception is printed and processId keeps 0.
        if (!TextUtils.isEmpty(processName)) {
            try {
                // 进程名形如 "game" + 编号，取编号作为进程 id
                setProcessId(Integer.parseInt(processName.replace("game", "")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public void setActivityClass(Class<? extends BaseGameActivity> activityClass) {
        this.activityClass = activityClass;
    }

    public void setPortActivityClass(Class<? extends BaseGameActivity> portActivityClass) {
        this.portActivityClass = portActivityClass;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public String getProgramId() {
        return programId;
    }

    public String getProcessName() {
        return processName;
    }

    public Class<? extends BaseGameActivity> getActivityClass() {
        return activityClass;
    }

    public Class<? extends BaseGameActivity> getPortActivityClass() {
        return portActivityClass;
    }

    public int getProcessId() {
        return processId;
    }
}

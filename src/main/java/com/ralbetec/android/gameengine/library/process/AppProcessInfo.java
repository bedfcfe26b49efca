/*
 * Describes one game process slot: its process name, the numeric id parsed from that name, the
 * game currently bound to it and the activity class that runs there. The manager builds one per
 * slot with the two-argument constructor and later sets or clears the game id on that same object.
 */
package com.ralbetec.android.gameengine.library.process;

import android.text.TextUtils;

import com.ralbetec.android.gameengine.library.activity.GameZeroActivity;

import java.io.Serializable;

public class AppProcessInfo implements Serializable {
    public static final String GAME_APP_PROCESS_PREFIX = "package_game";
    private String processName;
    private String gameId;
    private int processId;
    private Class<? extends GameZeroActivity> activityClass;

    public Class<? extends GameZeroActivity> getActivityClass() {
        return activityClass;
    }

    public String getGameId() {
        return gameId;
    }

    public int getProcessId() {
        return processId;
    }

    public String getProcessName() {
        return processName;
    }

    public void setActivityClass(Class<? extends GameZeroActivity> activityClass) {
        this.activityClass = activityClass;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setProcessId(int processId) {
        this.processId = processId;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public AppProcessInfo() {
    }

    public AppProcessInfo(String processName, Class<? extends GameZeroActivity> activityClass) {
        this.processName = processName;
        this.activityClass = activityClass;

        // The id is whatever remains after removing every occurrence of the prefix:
        // "package_game2" gives "2" and processId 2. An unparsable rest only prints the exception,
        // and a null or empty name skips parsing; processId then keeps its default 0.
        if (!TextUtils.isEmpty(processName)) {
            try {
                String replace = processName.replace(GAME_APP_PROCESS_PREFIX, "");
                setProcessId((Integer.parseInt(replace)));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }


}

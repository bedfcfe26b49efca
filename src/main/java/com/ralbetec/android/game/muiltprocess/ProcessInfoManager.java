package com.ralbetec.android.game.muiltprocess;

import android.os.Messenger;
import android.text.TextUtils;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.activity.BaseGameActivity;
import com.ralbetec.android.game.activity.GameActivity0;
import com.ralbetec.android.game.activity.GameActivity1;
import com.ralbetec.android.game.activity.GameActivity2;
import com.ralbetec.android.game.activity.GamePortActivity0;
import com.ralbetec.android.game.activity.GamePortActivity1;
import com.ralbetec.android.game.activity.GamePortActivity2;
import com.ralbetec.android.game.muiltprocess.bean.AppProcessInfo;
import com.ralbetec.android.game.muiltprocess.interfaces.IRemoveCacheListener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The main process's table of mini-program process slots ("game0", "game1", ...): which
 * mini-program runs in which slot, least recently opened first, and the messengers of the running
 * mini-program processes. A mini-program that is opened again gets its slot back; a new one takes a
 * free slot, or else the least recently opened slot, whose mini-program is handed to the
 * remove-cache listener.
 */
public class ProcessInfoManager {
    private static final String TAG = "自研--ProcessInfoManager";

    private static int maxProcessCount = 3;
    private static volatile ProcessInfoManager instance;

    /**
     * Slots by process name, in access order: the first entry is the least recently opened.
     */
    private final LinkedHashMap<String, AppProcessInfo> processInfoMap = new LinkedHashMap<>(16, 0.75f, true);
    private final Map<String, Messenger> messengerMap = new ConcurrentHashMap<>();
    private IRemoveCacheListener<String, AppProcessInfo> removeCacheListener;

    /**
     * The screens of the slots, landscape and portrait, each declared in its slot's process.
     */
    private static final Class<? extends BaseGameActivity>[] ACTIVITIES = new Class[]{GameActivity0.class, GameActivity1.class, GameActivity2.class};
    private static final Class<? extends BaseGameActivity>[] PORT_ACTIVITIES = new Class[]{GamePortActivity0.class, GamePortActivity1.class, GamePortActivity2.class};

    private ProcessInfoManager() {
        for (int i = 0; i < maxProcessCount; i++) {
            String processName = "game" + i;
            processInfoMap.put(processName, new AppProcessInfo(processName,
                    i < ACTIVITIES.length ? ACTIVITIES[i] : null, i < PORT_ACTIVITIES.length ? PORT_ACTIVITIES[i] : null));
        }
    }

    public static ProcessInfoManager getDefault() {
        if (instance == null) {
            synchronized (ProcessInfoManager.class) {
                if (instance == null) {
                    instance = new ProcessInfoManager();
                }
            }
        }
        return instance;
    }

    /**
     * Takes effect for the slots built after this call, so it is set before the first use.
     */
    public static void setMaxProcessCount(int maxProcessNumber) {
        if (maxProcessNumber > 0) {
            maxProcessCount = maxProcessNumber;
        }
    }

    public synchronized AppProcessInfo computeNextAvailableProcess(String gameId) {
        if (TextUtils.isEmpty(gameId) || processInfoMap.isEmpty()) {
            return null;
        }
        AppProcessInfo target = findByProgramId(gameId);
        if (target == null) {
            for (AppProcessInfo info : processInfoMap.values()) {
                if (TextUtils.isEmpty(info.getProgramId())) {
                    target = info;
                    break;
                }
            }
        }
        if (target == null) {
            Iterator<AppProcessInfo> iterator = processInfoMap.values().iterator();
            target = iterator.next();
            L.d(TAG, "进程已满,复用最久未使用的进程: " + target.getProcessName() + " " + target.getProgramId());
            if (removeCacheListener != null) {
                removeCacheListener.removeCache(target.getProgramId(), target);
            }
        }
        target.setProgramId(gameId);
        // Reading the entry moves it to the most recently used end.
        processInfoMap.get(target.getProcessName());
        return target;
    }

    public synchronized AppProcessInfo getAppProcessInfo(String gameId) {
        if (TextUtils.isEmpty(gameId)) {
            return null;
        }
        return findByProgramId(gameId);
    }

    public synchronized Map<String, AppProcessInfo> getProcessInfoMap() {
        return new LinkedHashMap<>(processInfoMap);
    }

    public Map<String, Messenger> getMessengerMap() {
        return messengerMap;
    }

    public void setRemoveCacheListener(IRemoveCacheListener<String, AppProcessInfo> removeCacheListener) {
        this.removeCacheListener = removeCacheListener;
    }

    private AppProcessInfo findByProgramId(String gameId) {
        for (AppProcessInfo info : processInfoMap.values()) {
            if (TextUtils.equals(gameId, info.getProgramId())) {
                return info;
            }
        }
        return null;
    }
}

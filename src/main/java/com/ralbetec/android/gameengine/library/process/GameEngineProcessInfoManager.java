/*
 * Keeps a table of up to three game process slots, each tied to an activity and a service class,
 * and decides which slot a game should run in. findProcessInfo reuses the slot already bound to
 * the game, else the lowest-numbered slot missing from the recency cache, else slot 0.
 * bindProcessToGame then records the game on the slot and marks it most recently used in an
 * LRUCache, whose evictions reach the caller's listener. Messengers are stored per key and found
 * by game id through the bound slot, and unbindProcess clears a slot's game, cache entry and
 * messenger. The slot count must be set before the first getInstance() call, because the
 * singleton's constructor reads it once.
 */
package com.ralbetec.android.gameengine.library.process;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Messenger;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.util.LogUtil2;
import com.ralbetec.android.gameengine.base.business.ifs.IRemoveCacheListener;
import com.ralbetec.android.gameengine.library.activity.GameOneActivity;
import com.ralbetec.android.gameengine.library.activity.GameTwoActivity;
import com.ralbetec.android.gameengine.library.activity.GameZeroActivity;
import com.ralbetec.android.gameengine.library.service.GameOneService;
import com.ralbetec.android.gameengine.library.service.GameTwoService;
import com.ralbetec.android.gameengine.library.service.GameZeroService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 定义主进程和游戏进程基本信息，管理游戏进程的分配和销毁
 */
public class GameEngineProcessInfoManager {
    /**
     * Slot table keyed by process name, "package_game0" up to "package_game2"; filled only by the
     * constructor.
     */
    private static final ConcurrentHashMap<String, AppProcessInfo> processInfos =
            new ConcurrentHashMap<>();
    /**
     * Service class name for each slot, under the same keys as processInfos.
     */
    private static final ConcurrentHashMap<String, String> serviceClassNames =
            new ConcurrentHashMap<>();

    /**
     * Sentinel meaning processCount has not been assigned yet.
     */
    private static int unset = -1;
    public static int maxProcessCount = 3;
    /**
     * Number of slots to create; stays -1 until setProcessCount or the constructor assigns it.
     */
    private static int processCount = -1;
    /**
     * Slot last bound by bindProcessToGame; getProcessInfoByGameId falls back to it while
     * sortedProcessInfos is still empty.
     */
    private AppProcessInfo currentProcessInfo;
    /**
     * Entries of processInfos ordered by processId ascending, built on the first findProcessInfo
     * call that sees a non-empty cache and reused afterwards.
     */
    List sortedProcessInfos;
    /**
     * Recency order of bound slots keyed by process name; its capacity is one less than the slot
     * count.
     */
    private LRUCache lruCache;
    /**
     * Messengers keyed by the string given to putMessenger; getMessengerByGameId reads them by
     * process name.
     */
    private volatile ConcurrentHashMap<String, Messenger> messengers = new ConcurrentHashMap<>();

    /**
     * Linear membership test: a null target matches a null element, any other target is compared
     * with equals.
     */
    private boolean contains(Object[] arr, Object targetValue) {
        if (isArrayEmpty(arr)) {
            return false;
        }
        if (targetValue == null) {
            for (Object s : arr) {
                if (s == null) {
                    return true;
                }
            }
        } else {
            for (Object s : arr) {
                if (targetValue.equals(s)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 单例Holder类 *
     */
    private static class SingletonHolder {
        public static final GameEngineProcessInfoManager INSTANCE = new GameEngineProcessInfoManager();
    }

    /**
     * 获取实例 *
     */
    public static synchronized GameEngineProcessInfoManager getInstance() {
        // The holder class is initialised on first access, which runs the constructor once; slots
        // are fixed from then on.
        return SingletonHolder.INSTANCE;
    }

    private LRUCache getLruCache() {
        return lruCache;
    }

    private boolean isArrayEmpty(Object[] arr) {
        if (arr == null || arr.length == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为游戏进程 **
     **/
    public static boolean isGameProcessName(String processName) {
        // Any name containing the prefix passes, so both "package_game1" and a full name like
        // "app:package_game1" count.
        if (TextUtils.isEmpty(processName)) {
            return false;
        }
        return processName.contains(AppProcessInfo.GAME_APP_PROCESS_PREFIX);
    }


    /**
     * 设置游戏进程数量，以此值判断最大绑定游戏数量
     */
    public static void setProcessCount(int processCount) {
        // Only the first accepted value sticks; the constructor reads the count, so a call after
        // the first getInstance() no longer changes the slots.
        if (GameEngineProcessInfoManager.processCount != unset) {
            LogUtil2.debugFormat("子包游戏--ProcessInfoManager", "游戏进程数量只能设置一次！");
            return;
        }
        // Accepted range is 1 to maxProcessCount; an out-of-range value only logs and leaves the
        // count unset, so a later valid call can still succeed.
        if (processCount >= 1 && processCount <= maxProcessCount) {
            GameEngineProcessInfoManager.processCount = processCount;
        } else {
            LogUtil2.debugFormat("子包游戏--ProcessInfoManager", "游戏进程数量必须大于0，小于4");
        }
    }

    private GameEngineProcessInfoManager() {
        // Without an earlier setProcessCount call, maxProcessCount slots are created.
        if (processCount == unset) {
            processCount = maxProcessCount;
        }

        // Cases fall through: a count of 3 registers slots 2, 1 and 0, a count of 2 registers 1
        // and 0, and 1 registers only slot 0, so slot 0 exists for every count from 1 to 3.
        switch (processCount) {
            case 3:
                processInfos.put(
                        AppProcessInfo.GAME_APP_PROCESS_PREFIX + "2",
                        new AppProcessInfo(
                                AppProcessInfo.GAME_APP_PROCESS_PREFIX + "2", GameTwoActivity.class));
                serviceClassNames.put(
                        AppProcessInfo.GAME_APP_PROCESS_PREFIX + "2",
                        GameTwoService.class.getName());
            case 2:
                processInfos.put(
                        AppProcessInfo.GAME_APP_PROCESS_PREFIX + "1",
                        new AppProcessInfo(
                                AppProcessInfo.GAME_APP_PROCESS_PREFIX + "1", GameOneActivity.class));
                serviceClassNames.put(
                        AppProcessInfo.GAME_APP_PROCESS_PREFIX + "1",
                        GameOneService.class.getName());
            case 1:
                processInfos.put(AppProcessInfo.GAME_APP_PROCESS_PREFIX + "0",
                        new AppProcessInfo(AppProcessInfo.GAME_APP_PROCESS_PREFIX + "0",
                                GameZeroActivity.class));
                serviceClassNames.put(
                        AppProcessInfo.GAME_APP_PROCESS_PREFIX + "0",
                        GameZeroService.class.getName());
            default:
        }
        LogUtil2.debugFormat("子包游戏--ProcessInfoManager", "最大游戏进程数 = " + processCount);
        // One cache place fewer than slots: with 3 slots the cache holds 2, leaving at least one
        // slot outside it for findProcessInfo; with 1 slot the size 0 is raised to 1 by LRUCache.
        lruCache = new LRUCache(processInfos.size() - 1);
    }

    /***
     * 存放messenger
     */
    public void putMessenger(String key, Messenger messenger) {
        // A blank key or null messenger is ignored rather than stored.
        if (messengers != null && !TextUtils.isEmpty(key) && messenger != null) {
            messengers.put(key, messenger);
        }
    }

    /***
     * 移除messenger
     */
    public void removeMessenger(String key) {
        if (messengers != null && !messengers.isEmpty()) {
            messengers.remove(key);
        }
        // Also drops the key from the recency cache, so the slot becomes free for findProcessInfo.
        if (getLruCache() != null && getLruCache().size() > 0) {
            getLruCache().remove(key);
        }
    }

    /**
     * 根据 GameId 查找进程：优先返回已绑定该游戏的进程，其次返回未被占用的进程，否则返回 0 号进程
     */
    public synchronized AppProcessInfo findProcessInfo(String gameId) {
        if (processInfos == null) {
            return null;
        }

        AppProcessInfo appProcessInfo = null;

        // With no cache or an empty one no slot is bound yet, and the fallback below returns slot
        // 0.
        if (getLruCache() != null) {
            // Bound process names, most recently bound first, e.g. "package_game1,package_game0".
            String gameIds = getLruCache().joinKeys();
            if (!TextUtils.isEmpty(gameIds)) {
                // Sorting by processId makes the free-slot search below prefer the lowest-numbered
                // slot.
                if (sortedProcessInfos == null || sortedProcessInfos.isEmpty()) {
                    sortedProcessInfos = new ArrayList(processInfos.entrySet());

                    // 使用Collections.sort方法对集合进行排序
                    Collections.sort(sortedProcessInfos, new Comparator<Map.Entry<String, AppProcessInfo>>() {
                        @Override
                        public int compare(Map.Entry<String, AppProcessInfo> o1, Map.Entry<String, AppProcessInfo> o2) {
                            // Ids are 0 to 2 here, so the subtraction cannot overflow.
                            return o1.getValue().getProcessId() - o2.getValue().getProcessId(); // 根据值从小到大排序
                        }
                    });
                }

                String[] split = gameIds.split(",");

                if (!isArrayEmpty(split)) {
                    if (!TextUtils.isEmpty(gameId)) {
                        // First choice: a cached slot already running this game, so the same game
                        // reuses its process.
                        for (String processName : split) {
                            AppProcessInfo cachedInfo = (AppProcessInfo) getLruCache().get(processName);
                            if (cachedInfo != null) {
                                if (gameId.equals(cachedInfo.getGameId())) {
                                    appProcessInfo = cachedInfo;
                                    break; // 一旦找到匹配的appProcessInfo，退出循环
                                }
                            }
                        }
                    }

                    // Second choice: the lowest-numbered slot not in the cache. With three slots
                    // and cache "package_game1,package_game0", slots 0 and 1 are skipped and
                    // package_game2 is chosen.
                    if (appProcessInfo == null) {
                        for (Map.Entry<String, AppProcessInfo> entry : (List<Map.Entry<String, AppProcessInfo>>) sortedProcessInfos) {
                            String key = entry.getKey();
                            if (!contains(split, key)) {
                                appProcessInfo = entry.getValue();
                                break; // 一旦找到不在LRU中的appProcessInfo，退出循环
                            }
                        }
                    }
                }
            }
        }

        if (appProcessInfo != null) {
            // A chosen slot whose name is not a key of the table is replaced by slot 0.
            if (processInfos.get((appProcessInfo.getProcessName())) == null) {
                appProcessInfo = processInfos.get(AppProcessInfo.GAME_APP_PROCESS_PREFIX + "0");
            }
        }

        // Last resort, reached also when every slot is cached (possible with one slot): slot 0,
        // whatever game it holds.
        if (appProcessInfo == null && !processInfos.isEmpty()) {
            appProcessInfo = processInfos.get(AppProcessInfo.GAME_APP_PROCESS_PREFIX + "0");
        }
        return appProcessInfo;
    }


    public AppProcessInfo getProcessInfoByGameId(String gameId) {
        // Searches all slots, lowest id first, only once findProcessInfo has built the sorted
        // list; before that only the slot last bound through bindProcessToGame is checked.
        if (sortedProcessInfos != null && !sortedProcessInfos.isEmpty()) {
            for (Object object : sortedProcessInfos) {
                Map.Entry<String, AppProcessInfo> entry = (Map.Entry<String, AppProcessInfo>) object;
                if (entry != null) {
                    if (entry.getValue() != null) {
                        if (TextUtils.equals(entry.getValue().getGameId(), gameId)) {
                            return entry.getValue();
                        }
                    }
                }
            }
        } else {
            if (currentProcessInfo != null) {
                if (!TextUtils.isEmpty(currentProcessInfo.getGameId())) {
                    if (TextUtils.equals(currentProcessInfo.getGameId(), gameId)) {
                        return currentProcessInfo;
                    }
                }
            }
        }
        return null;
    }

    /***
     * 获取messenger
     */
    public Messenger getMessenger(String key) {
        if (messengers != null && !messengers.isEmpty()) {
            return messengers.get(key);
        }
        return null;
    }

    /***
     * 获取messenger
     */
    public Messenger getMessengerByGameId(String gameId) {
        if (messengers != null && !messengers.isEmpty() && !TextUtils.isEmpty(gameId)) {
            // The game id leads to its slot, whose process name is the messenger key; null when
            // the game has no slot or nothing was stored under that name.
            AppProcessInfo processInfo = getProcessInfoByGameId(gameId);
            if (processInfo != null) {
                return messengers.get(processInfo.getProcessName());
            }
        }

        return null;
    }


    /***
     * 获取messengers
     */
    public ConcurrentHashMap<String, Messenger> getMessengers() {
        return messengers;
    }

    /**
     * 进程绑定游戏Id
     *
     * @param processName 进程名称
     * @param gameId      游戏ID
     */
    public void bindProcessToGame(String processName, String gameId,
                                  IRemoveCacheListener iCacheRemoveListener) {
        AppProcessInfo appProcessInfo;
        // Names without the game prefix are rejected here; names that contain it but are not table
        // keys find no slot below and are ignored.
        if (!isGameProcessName(processName)) {
            LogUtil2.debugFormat("子包游戏--ProcessInfoManager", "processName超出范围");
            return;
        }
        if (processInfos == null || processInfos.isEmpty()) {
            return;
        }
        appProcessInfo = processInfos.get(processName);
        if (appProcessInfo != null) {
            // 设置当前AppProcessInfo
            currentProcessInfo = appProcessInfo;
            // The game id is written on the slot object that processInfos also holds, so lookups
            // by game id see it at once.
            appProcessInfo.setGameId(gameId);
            // Marks the slot most recently used; if the cache is full and the slot is new to it,
            // the least recently bound slot is evicted and the listener is told its process name.
            getLruCache().put(processName, appProcessInfo, iCacheRemoveListener);
        }
    }

    /**
     * 杀死进程 **
     **/
    public void killProcess(String processName) {
        LogUtil2.debugFormat("子包游戏--ProcessInfoManager", "kill process");
        // Kills every listed running process whose name ends with ":" plus the slot name, the form
        // Android gives to processes declared with a leading colon.
        ActivityManager am = (ActivityManager) BBModuleManager.getContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses =
                    am.getRunningAppProcesses();
            if (runningProcesses != null && !runningProcesses.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo info : runningProcesses) {
                    String procName = info.processName;
                    if (!TextUtils.isEmpty(procName) && procName.endsWith(":" + processName)) {
                        android.os.Process.killProcess(info.pid);
                    }
                }
            }
        }
    }

    /**
     * 杀死进程 **
     **/
    public void killProcessByGameId(String gameId) {
        // Succeeds only if getProcessInfoByGameId can resolve the game, which depends on
        // sortedProcessInfos or currentProcessInfo; otherwise it just logs.
        AppProcessInfo appProcessInfo = getProcessInfoByGameId(gameId);
        if (appProcessInfo != null && !TextUtils.isEmpty(appProcessInfo.getProcessName())) {
            killProcess(appProcessInfo.getProcessName());
            LogUtil2.infoFormat("子包游戏--ProcessInfoManager", "杀死进程 " + appProcessInfo.getProcessName());
        } else {
            LogUtil2.debugFormat("子包游戏--ProcessInfoManager", "无该进程 " + gameId);
        }
    }


    /**
     * 进程解绑游戏Id
     *
     * @param processName 进程名称
     */
    public void unbindProcess(String processName) {
        // Sets the game id to an empty string, then removes the slot from the cache and drops its
        // messenger, freeing it for the next findProcessInfo.
        if (!TextUtils.isEmpty(processName) && processInfos.get(processName) != null) {
            processInfos.get(processName).setGameId("");
            lruCache.remove(processName);

            removeMessenger(processName);
        }
    }
}

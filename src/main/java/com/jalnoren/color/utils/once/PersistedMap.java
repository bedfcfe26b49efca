/*
 * Keeps a list of long timestamps for each string key, backed by a preferences store named from
 * the constructor key, and caches each list in memory after its first read. getTimes loads lazily
 * by parsing a comma-separated string. add appends to the cached live list and writes back only
 * the newest ten entries. remove drops both the cache entry and the stored string. Construction
 * also increments a stored app start counter.
 */
package com.jalnoren.color.utils.once;

import android.content.Context;
import android.text.TextUtils;

import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKey;
import com.jalnoren.color.utils.thread.KidsThreadUtil;
import com.ralbetec.android.base.module.IPersistAvatars;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按 key 记录时间戳，每个 key 最多持久化10条。
 */
public class PersistedMap {
    private final Map cache = new ConcurrentHashMap();
    private IPersistAvatars prefs;
    private String fileName;

    public PersistedMap(Context context, String key) {
        init(context, key);
    }

    private void init(Context context, String key) {
        // Once passes "TagLastSeenMap", giving the file name "PersistedMapTagLastSeenMap".
        fileName = "PersistedMap".concat(key);
        prefs = KidsSpUtil.getAvatars(fileName);
        loadMap();
    }

    private String serialize(CopyOnWriteArrayList<Long> map) {
        //组装存储的数据
        List<Long> data = map;
        //所有值合计上限
        int mapSize = map.size();
        int allLimit = 10;
        // With 12 entries the slice is subList(2, 12), so the stored string holds only the last 10
        // while the in-memory list keeps all 12.
        if (mapSize > allLimit) {    //太多丢掉多余的
            data = map.subList(mapSize - allLimit, mapSize);
        }
        StringBuilder val = new StringBuilder();
        String splitter = "";
        for (Long time : data) {
            val.append(splitter);
            val.append(time);
            splitter = ",";
        }
        return val.toString();
    }

    private void loadMap() {
        // Reads AppStartCount on the calling thread and writes count + 1 through
        // executeOnMmkvPool, so the increment lands asynchronously.
        int count = (Integer) KidsSpUtil.get(SpKey.AppStartCount);
        KidsThreadUtil.executeOnMmkvPool(() -> {
            KidsSpUtil.put(SpKey.AppStartCount, count + 1);
        }, "#PersistedMap:loadMap");
    }

    private CopyOnWriteArrayList<Long> parse(String content) {
        // Null or empty input returns null; blank pieces are skipped and unparseable ones logged,
        // so "1,,x,3" yields [1, 3].
        if (content == null || content.isEmpty()) return null;
        String[] items = content.split(",");
        CopyOnWriteArrayList<Long> res = new CopyOnWriteArrayList<>();
        for (String val : items) {
            if (!TextUtils.isEmpty(val)) {
                try {
                    Long id = Long.parseLong(val);
                    res.add(id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }

    public CopyOnWriteArrayList<Long> getTimes(String key) {
        // Returns the cached list itself, not a copy, so later add calls show up in lists that
        // callers already hold.
        CopyOnWriteArrayList<Long> res = (CopyOnWriteArrayList<Long>) cache.get(key);
        if (res == null) {
            String stringVal = prefs.get(key, "");
            res = parse(stringVal);
            if (res == null) {
                res = new CopyOnWriteArrayList<Long>();
            }
            cache.put(key, res);
        }
        return res;
    }

    public void add(String key, long curTime) {
        CopyOnWriteArrayList<Long> map = getTimes(key);
        map.add(curTime);
        //更新当前值
        cache.put(key, map);
        //存储
        prefs.set(key, serialize(map));
    }

    public void remove(String key) {
        cache.remove(key);
        //删除存储
        prefs.delete(key);
    }

}

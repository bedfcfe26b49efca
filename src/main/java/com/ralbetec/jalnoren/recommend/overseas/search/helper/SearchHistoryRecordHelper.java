/*
 * Keeps up to eight recent search words in one shared-preferences string, joined with commas,
 * newest first. One lazily created instance serves all callers. Its constructor opens the
 * preference store, whose name carries the app's storage suffix. Every method reads or rewrites
 * the single "search_history_word" key. addWord and removeWord both load the list through
 * getHistory, edit it, and then join it back into one string.
 */
package com.ralbetec.jalnoren.recommend.overseas.search.helper;

import com.ralbetec.android.base.util.SpUtil;
import com.ralbetec.jalnoren.recommend.overseas.base.BaseApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * description：搜索记录方法
 * packageName：com.ralbetec.jalnoren.recommend.overseas.search.helper
 */
public class SearchHistoryRecordHelper {

    private static SearchHistoryRecordHelper sInstance;
    private static SpUtil sSpUtil;

    private SearchHistoryRecordHelper() {
        initSpUtil();
    }

    public static SearchHistoryRecordHelper getInstance() {
        if (null == sInstance) {
            synchronized (SearchHistoryRecordHelper.class) {
                if (null == sInstance) {
                    sInstance = new SearchHistoryRecordHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * The null check means the store is opened at most once per process; every public method
     * depends on the constructor having set it.
     */
    private static void initSpUtil() {
        if (null == sSpUtil) {
            sSpUtil = SpUtil.getInstance("search_history_word_" + BaseApp.Companion.getStorageSuffix());
        }

    }

    /// <summary>
    /// 获取搜索历史
    /// </summary>
    public String[] getHistory() {
        String inputhistory = sSpUtil.getString("search_history_word", "");
        String[] array = null;
        // An empty stored string yields null, not an empty array, so callers must check for null;
        // otherwise the string is split on every comma.
        if (!inputhistory.isEmpty()) {
            array = inputhistory.split(",");
        }
        return array;
    }

    public boolean removeWord(String value) {
        boolean isRemovedAtHead = false;
        String[] history = getHistory();
        List<String> list = new ArrayList<>();
        if (null != history && history.length > 0) {
            list = new ArrayList<>(Arrays.asList(history));

            if (list.contains(value)) {
                // List.remove(Object) drops only the first matching entry.
                list.remove(value);
            }
        }
        // Example: removing "a" from "a,b" writes "b" and returns false. Removing "a" from "a"
        // writes an empty string and returns true, and so does removing any word from an empty
        // history.
        if (!list.isEmpty()) {
            int index = 0;
            String str = list.get(index);
            for (int i = 1, len = list.size(); i < len; i++) {
                str += ("," + list.get(i));
            }
            sSpUtil.putString("search_history_word", str);
        } else {
            sSpUtil.putString("search_history_word", "");
            isRemovedAtHead = true;
        }
        return isRemovedAtHead;
    }

    /// <summary>
    /// 搜索本地记录
    /// </summary>
    public void addWord(String value) {
        String[] history = getHistory();
        List<String> list = new ArrayList<>();
        if (null != history && history.length > 0) {
            list = new ArrayList<>(Arrays.asList(history));

            if (list.contains(value)) {
                list.remove(value);
            }
        }

        // The word moves to the front. With history "a,b,c", adding "b" gives "b,a,c". A ninth
        // distinct word pushes the oldest entry off the end once the list is cut to eight.
        list.add(0, value);

        if (list.size() > 8) {
            list = list.subList(0, 8);
        }

        int index = 0;

        String str = list.get(index);
        for (int i = 1, len = list.size(); i < len; i++) {
            str += ("," + list.get(i));
        }
        sSpUtil.putString("search_history_word", str);
    }

    /// <summary>
    /// 清理搜索历史
    /// </summary>
    public void clearHistory() {
        sSpUtil.putString("search_history_word", "");
    }
}

/*
 * Reports user-search events: entering the search screen, with a persisted entry count, and search
 * actions with their type, content and result.
 */
package com.jalnoren.color.analytics.sharjah.point;

import com.jalnoren.color.analytics.sharjah.SharjahEvent;
import com.jalnoren.color.analytics.sharjah.SharjahPoint;
import com.jalnoren.color.utils.sp.KidsSpUtil;
import com.jalnoren.color.utils.sp.key.SpKeyPoint;

public class SearchUserSharjahPoint {


    public static void reportSearchUserEnter() {
        // Reads the stored count, saves the count plus one, then reports the value read before the
        // increment. For example, a stored 2 is reported as 2 and leaves 3 for the next entry.
        int entryTimes = (int) KidsSpUtil.get(SpKeyPoint.SearchUserEntryTimes);
        KidsSpUtil.put(SpKeyPoint.SearchUserEntryTimes, entryTimes + 1);
        new SharjahPoint(SharjahEvent.SearchUserEnter)
                .putParam("times", String.valueOf(entryTimes))
                .report();
    }

    public static void reportSearchUserAction(String action, String type, String content, String result) {
        new SharjahPoint(SharjahEvent.SearchUserAction)
                .putParam("action", action)
                .putParam("type", type)
                .putParam("content", content)
                .putParam("result", result)
                .report();
    }


}

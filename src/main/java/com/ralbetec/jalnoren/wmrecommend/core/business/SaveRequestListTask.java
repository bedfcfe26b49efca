/*
 * Writes the given request list as JSON to key-value storage under LAST_REQUEST_LIST, replacing
 * whatever was stored there before.
 */
package com.ralbetec.jalnoren.wmrecommend.core.business;

import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRGsonUtil;
import com.ralbetec.jalnoren.wmrecommend.base.utils.WMRMMKVUtil;

import java.util.List;

public final class SaveRequestListTask implements Runnable {
    public final List requestList;

    public SaveRequestListTask(List requestList) {
        this.requestList = requestList;
    }

    @Override
    public void run() {
        // The list is serialized when the task runs, not when it is created, so later changes to
        // the list are saved too.
        WMRMMKVUtil.putString("bbs_wmrsdk_config",
                "LAST_REQUEST_LIST", WMRGsonUtil.toJson(requestList));
    }
}

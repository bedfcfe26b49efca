/*
 * Runnable that sorts a batch's keys into valid and invalid lists, then hands the batch to the
 * state manager. The batch runs here only in mode 0, and only when the state manager does not take
 * it over.
 */
package com.ralbetec.jalnoren.packmanager.download;

import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.PackManager;
import com.ralbetec.jalnoren.packmanager.PackStateManager;
import com.ralbetec.jalnoren.packmanager.data.PackDataManager;
import com.ralbetec.jalnoren.packmanager.data.PackInfo;

import java.util.List;

class BatchStartTask implements Runnable {
    BatchDownloadBuilder builder;
    int mode;

    @Override
    public void run() {
        if (builder.packKeys != null && builder.packKeys.size() > 0) {
            for (String key : (List<String>) builder.packKeys) {
                // A key is valid only if its type is supported, its info exists and it is not up
                // to date; any other key, including an up-to-date pack, goes into invalidKeys.
                boolean hasError = true;
                if (PackHelper.isAvailable(key)) {
                    PackInfo packInfo = PackDataManager.getInstance().getPackInfo(key);
                    if (packInfo != null && !PackManager.getInstance().isUpToDate(key)) {
                        builder.addPackInfo(packInfo);
                        builder.validKeys.add(key);
                        hasError = false;
                    }
                }
                if (hasError) {
                    builder.invalidKeys.add(key);
                }
            }
        }
        // A true result from onBatchStart means the state manager handles the batch. On false,
        // mode 0 executes it here and other modes do nothing further.
        if (!PackStateManager.getInstance().onBatchStart(builder.packKeys, mode, builder.extras, builder)) {
            if (mode == 0) {
                builder.executeBatch();
            }
        }
    }
}

/*
 * Runnable that cancels each key in keys and deletes its stored info through
 * manager.cancelAndRemove.
 */
package com.ralbetec.jalnoren.packmanager.download;

import java.util.List;

class CancelKeysTask implements Runnable {
    List keys;
    PackDownloadManage manager;

    @Override
    public void run() {
        for (Object o : keys) {
            String key = (String) o;
            manager.cancelAndRemove(key);
        }
    }
}

/*
 * Callbacks for a tracked batch: one item finished, overall percent, and the final percent
 * together with the succeeded and failed keys.
 */
package com.ralbetec.jalnoren.packmanager.download;

import java.util.List;

public interface BatchDownloadListener {

    void onItemFinished(PackDownloadInfo info);

    void onProgress(int percent);

    void onAllFinished(int percent, List successKeys, List errorKeys);

}

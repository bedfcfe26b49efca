/*
 * Runs copyAssets with the utils' own context, then sends message 1 or message 0 with errorMessage
 * to utils.handler, which delivers the callback.
 */
package com.ralbetec.android.gameengine.library.utils;

class CopyTask implements Runnable {
    AssetsFileUtils utils;
    String assetPath;
    String targetPath;

    @Override
    public void run() {
        utils.copyAssets(utils.context,assetPath,targetPath);
        if (utils.success) {
            utils.handler.obtainMessage(1).sendToTarget();
        } else {
            utils.handler.obtainMessage(0, utils.errorMessage).sendToTarget();
        }
    }
}

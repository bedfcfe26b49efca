/*
 * Tracks the attempt count against a limit of at least 1, with a server veto. With limit 3,
 * isCanTry is true at counts 1 and 2 and false at 3; setServerTry(false) blocks retries until
 * reset or setServerTry(true).
 */
package com.ralbetec.android.game.adapter.video.mvp;

public class PolicyRetryHelper {


    private int configRetryNumLimit;
    private int retryCount = 1;
    private boolean isCanTry = true;

    public PolicyRetryHelper(int retryNumLimit) {
        configRetryNumLimit = Math.max(retryNumLimit, 1);
    }

    public void reset() {
        isCanTry = true;
        retryCount = 1;
    }

    public void addRetryCount() {
        retryCount++;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public boolean isCanTry() {
        return isCanTry && retryCount < configRetryNumLimit;
    }

    public void setServerTry(boolean canTry) {
        isCanTry = canTry && retryCount <= configRetryNumLimit;
    }
}

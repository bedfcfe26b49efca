/*
 * Accumulates speed samples for one download and derives min, max and average, plus the game id
 * and state label used in reports. Callers set state, mode and id, add samples, then call refresh.
 * The getters return values as of the last refresh, except min and max, which addSpeed updates
 * directly.
 */
package com.ralbetec.jalnoren.recommend.overseas.monitor;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.bean.GameBean;
import com.ralbetec.jalnoren.android.download.state.DownloadState;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Speed statistics for one download. Speeds are stored after dividing the raw value by 1000. While
 * no sample has been kept, a minSpeed of 0 means no minimum has been set yet.
 */
public class SpeedValue {

    private CopyOnWriteArrayList<Long> speedList = new CopyOnWriteArrayList<>();
    private long minSpeed;
    private long maxSpeed;
    private long averageSpeed;
    private String gameId;
    private DownloadInfo.GameDownMode downloadMode;
    private DownloadState downloadState;
    private String stateText;
    /**
     * Starts true, and takeFirstReport clears it the first time it is called.
     */
    private boolean firstReport = true;

    public void addSpeed(long speed) {
        // Integer division truncates: a raw 2500 is kept as 2, and a raw 999 becomes 0.
        speed = speed / 1000;
        // Zeros are skipped only before the first kept sample. A later 0 is stored and becomes the
        // minimum.
        if (speedList.isEmpty() && speed == 0) {
            return;
        }
        if (speed > maxSpeed) {
            maxSpeed = speed;
        }
        // The empty-list check makes the first sample set min, since minSpeed starts at 0. For raw
        // 3000, 0, 5000 the list is [3, 0, 5], with min 0 and max 5.
        if (speedList.isEmpty() || speed <= minSpeed) {
            minSpeed = speed;
        }
        speedList.add(speed);
    }

    /**
     * Integer average of every kept sample: [3, 0, 5] sums to 8, and 8 / 3 gives 2. With no
     * samples the previous average, initially 0, is kept.
     */
    private void calculateAverage() {
        if (speedList.size() == 0) {
            return;
        }
        long count = 0;
        for (Long speed : speedList) {
            count += speed;
        }
        averageSpeed = count / speedList.size();
    }

    /**
     * For any mode other than CACHE, the stored id is mapped through
     * GameBean.obtainGameIdByDownloadId. The mapping applies to whatever gameId holds, so each
     * refresh should follow a setGameId.
     */
    private void resolveGameId() {
        if (downloadMode == DownloadInfo.GameDownMode.CACHE) {
            return;
        }
        if (gameId == null) {
            return;
        }
        gameId = GameBean.obtainGameIdByDownloadId(gameId);
    }

    /**
     * The label is one of two prefixes chosen by mode, plus a suffix for ERROR, FINISHED, STOPPED
     * or STARTED. Any other state, such as WAITING, leaves the prefix alone.
     */
    private void buildStateText() {
        String statusName = (downloadMode == DownloadInfo.GameDownMode.CACHE) ? "运行时游戏包下载" : "离线完整包下载";
        if (downloadState == DownloadState.ERROR) {
            statusName = statusName + "-下载失败";
        } else if (downloadState == DownloadState.FINISHED) {
            statusName = statusName + "-下载成功";
        } else if (downloadState == DownloadState.STOPPED) {
            statusName = statusName + "-下载中止";
        } else if (downloadState == DownloadState.STARTED) {
            statusName = statusName + "-开始下载";
        }
        stateText = statusName;
    }

    /**
     * Recomputes the derived fields from the current samples, mode, state and id. Call it after
     * the setters so the getters reflect them.
     */
    void refresh() {
        calculateAverage();
        resolveGameId();
        buildStateText();
    }

    /**
     * A one-shot flag: the first call returns true and every later call returns false.
     */
    public boolean takeFirstReport() {
        if (firstReport) {
            firstReport = false;
            return true;
        }
        return false;
    }

    public long getAverageSpeed() {
        return averageSpeed;
    }

    public String getGameId() {
        return gameId;
    }

    public long getMaxSpeed() {
        return maxSpeed;
    }

    public long getMinSpeed() {
        return minSpeed;
    }

    public String getStateText() {
        return stateText;
    }

    /**
     * Returns the live list rather than a copy.
     */
    public CopyOnWriteArrayList<Long> getSpeedList() {
        return speedList;
    }

    public void setDownloadState(DownloadState state) {
        this.downloadState = state;
    }

    public void setGameId(String id) {
        this.gameId = id;
    }

    public void setGameDownMode(DownloadInfo.GameDownMode mode) {
        this.downloadMode = mode;
    }

    @Override
    public String toString() {
        return "SpeedValue{" +
                "minSpeed=" + minSpeed +
                ", maxSpeed=" + maxSpeed +
                ", averageSpeed=" + averageSpeed +
                ", downloadState=" + downloadState +
                ", mSpeedList=" + speedList +
                '}';
    }

}

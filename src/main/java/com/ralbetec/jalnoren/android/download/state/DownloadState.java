package com.ralbetec.jalnoren.android.download.state;

/**
 * State of a download record. value() is what the database column (DownloadStateConverter) and
 * the download events carry.
 */
public enum DownloadState {
    WAITING(0), STARTED(1), FINISHED(2), STOPPED(3), ERROR(4);

    private final int value;

    DownloadState(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * An unknown value reads back as STOPPED, so the record can be resumed by hand.
     */
    public static DownloadState valueOf(int value) {
        for (DownloadState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return STOPPED;
    }
}

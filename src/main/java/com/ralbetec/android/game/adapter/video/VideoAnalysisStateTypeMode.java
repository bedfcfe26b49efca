/*
 * Holds two string constants for stop and play states, plus a source-retained marker annotation
 * with no members.
 */
package com.ralbetec.android.game.adapter.video;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class VideoAnalysisStateTypeMode {
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}

    public static final String STOP = "STOP";//停止
    public static final String PLAY = "PLAY";//播放
}

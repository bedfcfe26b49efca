/*
 * Response body of the play-URL request; the queue manager reads only urlList and uses its first
 * entry.
 */
package com.ralbetec.android.protocolagent.video.net.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VideoBean {
    public int cloudID;
    public int level;
    public int bitType;
    public int fileType;
    public int fileLength;
    public String fileSize;
    public int canRetry;
    public String lang;

    public List<String> urlList;
}

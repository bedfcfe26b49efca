package com.ralbetec.android.videocache;

/**
 * What the source server said about a url: its length in bytes and its mime type.
 */
public class SourceInfo {

    public final String url;
    public final long length;
    public final String mime;

    public SourceInfo(String url, long length, String mime) {
        this.url = url;
        this.length = length;
        this.mime = mime;
    }

    @Override
    public String toString() {
        return "SourceInfo{url='" + url + "', length=" + length + ", mime='" + mime + "'}";
    }
}

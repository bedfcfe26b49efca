package com.ralbetec.jalnoren.android.download.event;

/**
 * Posted when a downloaded or cached album changes: its kind of change, whether it is an audio
 * album (1) or a video album (0), the album id and, where known, the language.
 */
public class AlbumEvent {
    public final int type;
    public final int isAudio;
    public final int albumId;
    public final String language;

    public AlbumEvent(int type, int isAudio, int albumId) {
        this(type, isAudio, albumId, "");
    }

    public AlbumEvent(int type, int isAudio, int albumId, String language) {
        this.type = type;
        this.isAudio = isAudio;
        this.albumId = albumId;
        this.language = language;
    }
}

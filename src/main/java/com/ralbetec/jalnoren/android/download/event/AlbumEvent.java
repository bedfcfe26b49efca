package com.ralbetec.jalnoren.android.download.event;

/**
 * 专辑变更事件: posted when an album's stored content changes. source is 0 when an audio was
 * cached into the album (AudioCacheAlbumHelper) and 1 when a download updated it
 * (DownloadServicePresenter); isAudioAlbum is 1 for an audio album; language comes with a download.
 */
public class AlbumEvent {
    public final int source;
    public final int isAudioAlbum;
    public final int albumId;
    public final String language;

    public AlbumEvent(int source, int isAudioAlbum, int albumId) {
        this(source, isAudioAlbum, albumId, "");
    }

    public AlbumEvent(int source, int isAudioAlbum, int albumId, String language) {
        this.source = source;
        this.isAudioAlbum = isAudioAlbum;
        this.albumId = albumId;
        this.language = language;
    }
}

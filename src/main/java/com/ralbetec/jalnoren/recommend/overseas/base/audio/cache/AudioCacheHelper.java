/*
 * Manages cached audio records and their files, with a single-entry memory cache of the audio most
 * recently looked up or saved, keyed by audioId and language. A cache miss goes to the database.
 * The result is then checked for an existing file and a positive length; if either fails, the
 * file, the record and the album's share are deleted. Deletions clear the cached entry when it is
 * the same audio, so it is not returned again. Only getCachedAudio takes the instance lock.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.audio.cache;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.android.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AudioCacheHelper {

    public static AudioCacheHelper getInstance(){
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder{
        private static final AudioCacheHelper instance = new AudioCacheHelper();
        static AudioCacheHelper getInstance(){
            return instance;
        }
    }

    /**
     * The audio last returned or saved; null when nothing is cached or after the cached audio has
     * been deleted.
     */
    private AudioCacheBean cachedBean;

    private AudioCacheBean findBeanByAudioIdAndLanguage(int audioId, String language) {
        try {
            // Returns the last match by id and language, or null if the query throws.
            return DatabaseManager.where("audioId = ? and language = ?", audioId + "", language).findLast(AudioCacheBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private boolean isSameAudio(int audioId, String language, AudioCacheBean audioCacheBean) {
        // The bean's language must be non-null, since equals is called on it.
        return audioCacheBean.getAudioId() == audioId && audioCacheBean.getLanguage().equals(language);
    }

    public void deleteAudioAndUpdateAlbum(AudioCacheBean audioCacheBean) {
        if (audioCacheBean != null) {
            if (cachedBean != null && isSameAudio(audioCacheBean.getAudioId(), audioCacheBean.getLanguage(), cachedBean)) {
                cachedBean = null;
            }

            try {
                // The file is removed before the row. An exception in either step skips the album
                // update and is only printed.
                FileUtils.delete(audioCacheBean.getAudioCachePath());
                audioCacheBean.delete();

                // An albumId of 0 marks an audio outside any album, so no album counts change.
                if (audioCacheBean.getAlbumId() != 0) {
                    AudioCacheAlbumHelper.getInstance().removeAudioFromAlbum(audioCacheBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //delete the cached file and its record without updating the album
    public void deleteAudioRecord(AudioCacheBean audioCacheBean) {
        if (audioCacheBean != null) {

            if (cachedBean != null && isSameAudio(audioCacheBean.getAudioId(), audioCacheBean.getLanguage(), cachedBean)) {
                cachedBean = null;
            }

            try {
                FileUtils.delete(audioCacheBean.getAudioCachePath());
                audioCacheBean.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized AudioCacheBean getCachedAudio(int audioId, String language) {
        // A miss, or a different audioId or language, reloads from the database and replaces the
        // cached entry, even when the result is null.
        if (cachedBean == null || !isSameAudio(audioId, language, cachedBean)) {
            try {
                cachedBean = findBeanByAudioIdAndLanguage(audioId, language);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A record whose file is gone, or whose length is 0 or less, is deleted along with its
        // album share, and null is returned.
        if (cachedBean != null && (!new File(cachedBean.getAudioCachePath()).exists() || 0 >= cachedBean.getAudioFileLength())) {

            deleteAudioAndUpdateAlbum(cachedBean);
            cachedBean = null;
        }

        return cachedBean;
    }

    public List<AudioCacheBean> getAlbumAudios(int albumId) {
        List<AudioCacheBean> list = null;
        try {
            // Only rows with isCopied "0" are loaded, ordered by no ascending and then date
            // descending. A failed query gives an empty list.
            list = DatabaseManager.where("albumId = ? and isCopied = ?", "" + albumId, "0").order("no asc, date desc").find(AudioCacheBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            list = new ArrayList<>();
        }

        Iterator<AudioCacheBean> iterator = list.iterator();
        while (iterator.hasNext()) {
            AudioCacheBean audioCacheBean = iterator.next();
            // A row survives only if its file exists, its play length parses to more than 0, and
            // it is not copied. Any other row is removed from the result and deleted with an album
            // update; for example, a row with play length "0" disappears.
            if (new File(audioCacheBean.getAudioCachePath()).exists() && Long.valueOf(audioCacheBean.getAudioPlayLen()) > 0) {
                if (audioCacheBean.isCopied()) {
                    iterator.remove();
                    deleteAudioAndUpdateAlbum(audioCacheBean);
                }
            } else {
                iterator.remove();
                deleteAudioAndUpdateAlbum(audioCacheBean);
            }
        }
        return list;
    }

    public void cacheAudio(final AudioCacheBean audioCacheBean) {
        try {
            if (audioCacheBean != null) {
                // Saving is skipped when the bean matches the cached audio, so a second call with
                // the same id and language does nothing.
                if (cachedBean == null || !isSameAudio(audioCacheBean.getAudioId(), audioCacheBean.getLanguage(), cachedBean)) {
                    cachedBean = audioCacheBean;

                    AudioCacheBean find = findBeanByAudioIdAndLanguage(audioCacheBean.getAudioId(), audioCacheBean.getLanguage());
                    // An earlier record for the same id and language is deleted, along with its
                    // file, before saving, which keeps one row per pair. That deletion also
                    // matches the bean just cached, so cachedBean is cleared again and the next
                    // getCachedAudio reloads from the database.
                    if (find != null) deleteAudioRecord(find);
                    audioCacheBean.save();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

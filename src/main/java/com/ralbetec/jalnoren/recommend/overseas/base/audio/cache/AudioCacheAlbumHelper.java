/*
 * Keeps album rows in step with the cached audios they contain. Adding an audio stamps its dates,
 * saves it through the album's list setter, raises the album's count and byte total, saves the
 * album and posts an AlbumEvent on the default EventBus. Removal lowers the count and total with a
 * floor of zero. The image can be rewritten in place by albumId. Failures are printed and
 * swallowed, except in updateAlbumImage.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.audio.cache;

import android.content.ContentValues;

import com.ralbetec.android.db.DatabaseManager;
import com.ralbetec.jalnoren.android.download.event.AlbumEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AudioCacheAlbumHelper {

    public static AudioCacheAlbumHelper getInstance(){
        return SingletonHolder.getInstance();
    }

    /**
     * The nested holder class is initialised on the first getInstance call, so the single instance
     * is created lazily without explicit locking.
     */
    private static class SingletonHolder{
        private static final AudioCacheAlbumHelper instance = new AudioCacheAlbumHelper();
        static AudioCacheAlbumHelper getInstance(){
            return instance;
        }
    }

    public AudioCacheAlbumBean findByAlbumId(int albumId) {
        try {
            // The id is passed as a string argument. When several rows share the albumId, findLast
            // picks one. Returns null if the query throws.
            return DatabaseManager.where("albumId = ?", albumId + "").findLast(AudioCacheAlbumBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void addAudioToAlbum(final AudioCacheAlbumBean audioCacheAlbumBean, AudioCacheBean audioCacheBean) {
        try {
            if (audioCacheAlbumBean == null || audioCacheBean == null) return;
            List<AudioCacheBean> list = new ArrayList<>();
            // Both dates get the current time; getAlbumAudios orders by date, newest first, within
            // equal numbers.
            audioCacheBean.setDate(System.currentTimeMillis());
            audioCacheBean.setOrderDate(System.currentTimeMillis());
            list.add(audioCacheBean);
            audioCacheAlbumBean.setAudioCacheBeanList(list);
            // A negative count is treated as zero before one is added, so -2 becomes 1 and 4
            // becomes 5. The byte total is clamped the same way before the audio's length is
            // added.
            audioCacheAlbumBean.setAlbumNumber((audioCacheAlbumBean.getAlbumNumber() > 0 ? audioCacheAlbumBean.getAlbumNumber() : 0) + 1);
            audioCacheAlbumBean.setAlbumFileLength((0 < audioCacheAlbumBean.getAlbumFileLength() ? audioCacheAlbumBean.getAlbumFileLength() : 0) + audioCacheBean.getAudioFileLength());
            audioCacheAlbumBean.setUpdateTime(System.currentTimeMillis());
            // The album row is saved after the list setter has already saved the audio.
            audioCacheAlbumBean.save();

            AlbumEvent albumEvent = new AlbumEvent(0, 1, audioCacheAlbumBean.getAlbumId());
            EventBus.getDefault().post(albumEvent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void removeAudioFromAlbum(AudioCacheBean audioCacheBean) {
        try {
            AudioCacheAlbumBean audioCacheAlbumBean = findByAlbumId(audioCacheBean.getAlbumId());

            if (audioCacheAlbumBean != null) {

                // Both values are floored at zero. A count of 1 goes to 0 and then stays at 0, and
                // a total of 500 minus an 800-byte audio becomes 0.
                audioCacheAlbumBean.setAlbumNumber(audioCacheAlbumBean.getAlbumNumber() - 1 > 0 ? audioCacheAlbumBean.getAlbumNumber() - 1 : 0);
                audioCacheAlbumBean.setAlbumFileLength(0 < audioCacheAlbumBean.getAlbumFileLength() - audioCacheBean.getAudioFileLength() ? audioCacheAlbumBean.getAlbumFileLength() - audioCacheBean.getAudioFileLength() : 0);
                audioCacheAlbumBean.setUpdateTime(System.currentTimeMillis());

                // No AlbumEvent is posted on removal.
                audioCacheAlbumBean.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updateAlbumImage(int albumId, String albumImage) {
        AudioCacheAlbumHelper audioCacheAlbumHelper = AudioCacheAlbumHelper.getInstance();
        AudioCacheAlbumBean find = audioCacheAlbumHelper.findByAlbumId(albumId);
        if (find != null) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("albumImage", albumImage);
            // Runs only when the album exists. The condition array holds the where clause followed
            // by its argument, and every row with that albumId is updated. Exceptions here are not
            // caught.
            DatabaseManager.getInstance().getIDatabaseForClass(AudioCacheAlbumBean.class).updateAll(AudioCacheAlbumBean.class, contentValues, new String[]{"albumId = ?", find.getAlbumId() + ""});
        }

    }


}

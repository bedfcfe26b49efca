/*
 * GameSound is one shared SoundPool of up to 8 streams with game audio attributes. playSound loads
 * each name once, keeps its sound id in soundIds, and plays it at the shared volume.
 * getSoundDuration reads the length separately through MediaMetadataRetriever. Both methods
 * resolve a name as a file when it exists, otherwise as an asset path.
 */
package com.ralbetec.android.protocolagent.utils;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaMetadataRetriever;
import android.media.SoundPool;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Sound effects played for games. A sound name is a file path, or an asset path when no such file
 * exists.
 */
public class MediaPlayerUtil {

    public static class GameSound {

        private static final GameSound INSTANCE = new GameSound();

        private final SoundPool soundPool = new SoundPool.Builder()
                .setMaxStreams(8)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
        /**
         * Sound name to SoundPool id; entries are never removed, so each distinct name is loaded
         * once for the process.
         */
        private final Map<String, Integer> soundIds = new HashMap<>();
        /** 0..1, applied to every sound played */
        private float volume = 1f;

        public static GameSound getInstance() {
            return INSTANCE;
        }

        private int load(String soundName) throws IOException {
            Integer soundId = soundIds.get(soundName);
            if (soundId != null) {
                // A cached id is reused, so repeated plays do not reload the sound.
                return soundId;
            }
            int id;
            if (new File(soundName).exists()) {
                id = soundPool.load(soundName, 1);
            } else {
                // openFd throws IOException for a missing asset; load passes it up and playSound
                // turns it into 0.
                AssetFileDescriptor afd = BBModuleManager.getContext().getAssets().openFd(soundName);
                try {
                    id = soundPool.load(afd, 1);
                } finally {
                    afd.close();
                }
            }
            // The id is cached whichever branch loaded it, keyed by the name exactly as given.
            soundIds.put(soundName, id);
            return id;
        }

        /**
         * Stream id of the sound started, 0 when it could not be played.
         */
        public int playSound(String soundName, boolean isLoop) {
            if (TextUtils.isEmpty(soundName)) {
                return 0;
            }
            try {
                // A loop count of -1 repeats until stopSound, and 0 plays once. Both channels use
                // the shared volume at normal rate.
                return soundPool.play(load(soundName), volume, volume, 1, isLoop ? -1 : 0, 1f);
            } catch (IOException e) {
                e.printStackTrace();
                return 0;
            }
        }

        public void stopSound(int streamId) {
            soundPool.stop(streamId);
        }

        /**
         * Length in seconds, 0 when unknown.
         */
        public float getSoundDuration(String soundName) {
            if (TextUtils.isEmpty(soundName)) {
                return 0f;
            }
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                if (new File(soundName).exists()) {
                    retriever.setDataSource(soundName);
                } else {
                    AssetFileDescriptor afd = BBModuleManager.getContext().getAssets().openFd(soundName);
                    try {
                        retriever.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    } finally {
                        afd.close();
                    }
                }
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // The metadata is in milliseconds: "2500" gives 2.5f. Missing metadata gives 0.
                return duration == null ? 0f : Long.parseLong(duration) / 1000f;
            } catch (Exception e) {
                e.printStackTrace();
                return 0f;
            } finally {
                try {
                    // release is wrapped so that a failure there cannot replace the result already
                    // returned.
                    retriever.release();
                } catch (Exception ignore) {
                }
            }
        }

        /**
         * @param vol 0..100
         */
        public void setSoundVolume(int vol) {
            // Clamps to 0..100 and maps to 0..1: 150 gives 1.0, 50 gives 0.5, -5 gives 0. Only
            // later plays use the new value.
            volume = Math.max(0, Math.min(100, vol)) / 100f;
        }

        /**
         * The type argument is ignored; every sound shares one volume.
         */
        public float getSoundVolume(String type) {
            return volume;
        }
    }
}

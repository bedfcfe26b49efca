package com.ralbetec.android.protocolagent.implementation.record;

import com.ralbetec.android.base.BBModuleManager;

import java.io.File;

/**
 * Where a game's recording is written: the PCM data while recording, the WAV file once it stops.
 */
public class AudioFileFunc {

    /**
     * The name the game gives its recording (without extension).
     */
    public static String fileName = "";

    private static File getRecordDir() {
        File dir = new File(BBModuleManager.getContext().getFilesDir(), "audio_record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getRawFilePath() {
        return new File(getRecordDir(), fileName + ".raw").getAbsolutePath();
    }

    public static String getWavFilePath() {
        return new File(getRecordDir(), fileName + ".wav").getAbsolutePath();
    }
}

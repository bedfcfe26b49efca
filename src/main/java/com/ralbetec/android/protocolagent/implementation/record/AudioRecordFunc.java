/*
 * Singleton recorder. startRecord opens an AudioRecord and starts a background thread that reads
 * buffers, writes them little-endian into the raw file and updates volume. stop clears isRecording
 * and releases the recorder, which ends that loop. The thread itself then builds the WAV file from
 * the raw data. Both paths come from AudioFileFunc, the raw one at start and the WAV one when the
 * thread ends, so fileName must be set before startRecord and left alone until the WAV is written.
 * startRecord and stop are synchronized; the thread sees stop through the volatile isRecording
 * flag.
 */
package com.ralbetec.android.protocolagent.implementation.record;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.ralbetec.android.base.util.L;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as 16-bit mono PCM into {@link AudioFileFunc#getRawFilePath()}, keeps the
 * level of the latest buffer in decibels, and on stop turns the data into a WAV file.
 */
public class AudioRecordFunc {

    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    private static AudioRecordFunc instance;

    private AudioRecord audioRecord;
    private volatile boolean isRecording = false;
    private volatile double volume = 0;
    private int bufferSize;

    private AudioRecordFunc() {
    }

    public static synchronized AudioRecordFunc getInstance() {
        if (instance == null) {
            instance = new AudioRecordFunc();
        }
        return instance;
    }

    /**
     * Level of the latest buffer in dB (0 while not recording).
     */
    public double getVolume() {
        return volume;
    }

    @SuppressLint("MissingPermission")
    public synchronized void startRecord() {
        if (isRecording) {
            return;
        }
        // The minimum size is in bytes; a zero or negative result is an error code from the
        // platform.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
        if (bufferSize <= 0) {
            // Fallback of 16000 * 2 / 10 = 3200 bytes, that is 0.1 s of 16-bit mono audio at 16
            // kHz.
            bufferSize = SAMPLE_RATE * 2 / 10;
        }
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
            audioRecord.startRecording();
        } catch (Exception e) {
            L.error("AudioRecordFunc", "录音启动失败 " + e.getMessage());
            // Releases the half-built recorder; isRecording stays false, so a later startRecord
            // can try again.
            release();
            return;
        }
        isRecording = true;
        // The path is fixed now, so the thread keeps writing to the file named at start.
        final String rawPath = AudioFileFunc.getRawFilePath();
        new Thread(() -> writeData(rawPath), "AudioRecordFunc").start();
    }

    public synchronized void stop() {
        if (!isRecording) {
            return;
        }
        // Clearing the flag before release ends the writer loop; release also nulls audioRecord,
        // which fails the loop's identity check.
        isRecording = false;
        volume = 0;
        release();
    }

    private void release() {
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (IllegalStateException ignored) {
            }
            audioRecord.release();
            audioRecord = null;
        }
    }

    private void writeData(String rawPath) {
        // The loop runs only while the field still points at this recorder, so after a stop and a
        // new start the old thread exits even though isRecording is true again.
        AudioRecord record = audioRecord;
        // bufferSize is in bytes and each 16-bit sample takes 2, so 3200 bytes give 1600 samples.
        short[] buffer = new short[bufferSize / 2];
        byte[] bytes = new byte[buffer.length * 2];
        try (FileOutputStream out = new FileOutputStream(rawPath)) {
            while (isRecording && record != null && record == audioRecord) {
                int read = record.read(buffer, 0, buffer.length);
                if (read <= 0) {
                    continue;
                }
                long sum = 0;
                for (int i = 0; i < read; i++) {
                    sum += (long) buffer[i] * buffer[i];
                    // Low byte first: the sample 0x1234 is written as 0x34 then 0x12, as WAV PCM
                    // data expects.
                    bytes[i * 2] = (byte) (buffer[i] & 0xff);
                    bytes[i * 2 + 1] = (byte) ((buffer[i] >> 8) & 0xff);
                }
                double mean = sum / (double) read;
                // Level is 10·log10 of the mean square. For samples all 1000, the mean is 1e6,
                // giving 60 dB. A mean of 1 or less gives 0, which avoids log10(0) on silence.
                volume = mean > 1 ? 10 * Math.log10(mean) : 0;
                out.write(bytes, 0, read * 2);
            }
        } catch (IOException e) {
            L.error("AudioRecordFunc", "录音写入失败 " + e.getMessage());
        }
        // The volume is reset only after a real stop; if a newer recorder replaced this one, its
        // thread owns volume.
        if (!isRecording) {
            volume = 0;
        }
        // The WAV is built even after a write error, from whatever raw data reached the file.
        copyWaveFile(rawPath, AudioFileFunc.getWavFilePath());
    }

    private void copyWaveFile(String inFile, String outFile) {
        byte[] data = new byte[Math.max(bufferSize, 1024)];
        try (FileInputStream in = new FileInputStream(inFile);
             FileOutputStream out = new FileOutputStream(outFile)) {
            long audioLen = in.getChannel().size();
            // The RIFF size is the file length minus 8, so 44 − 8 + data. For example, 32000 data
            // bytes give 32036.
            writeWaveHeader(out, audioLen, audioLen + 36);
            int n;
            while ((n = in.read(data)) != -1) {
                out.write(data, 0, n);
            }
        } catch (IOException e) {
            L.error("AudioRecordFunc", "生成wav失败 " + e.getMessage());
        }
    }

    private void writeWaveHeader(FileOutputStream out, long audioLen, long dataLen) throws IOException {
        // 16000 samples/s × 2 bytes each = 32000 bytes/s.
        long byteRate = SAMPLE_RATE * 2L;
        byte[] h = new byte[44];
        System.arraycopy("RIFF".getBytes(), 0, h, 0, 4);
        putInt(h, 4, dataLen);
        System.arraycopy("WAVEfmt ".getBytes(), 0, h, 8, 8);
        putInt(h, 16, 16);
        h[20] = 1; // PCM
        h[22] = 1; // mono
        putInt(h, 24, SAMPLE_RATE);
        putInt(h, 28, byteRate);
        h[32] = 2; // block align
        h[34] = 16; // bits per sample
        System.arraycopy("data".getBytes(), 0, h, 36, 4);
        putInt(h, 40, audioLen);
        out.write(h, 0, 44);
    }

    /**
     * Writes the low 4 bytes of v little-endian, as every WAV header field requires.
     */
    private static void putInt(byte[] b, int off, long v) {
        b[off] = (byte) (v & 0xff);
        b[off + 1] = (byte) ((v >> 8) & 0xff);
        b[off + 2] = (byte) ((v >> 16) & 0xff);
        b[off + 3] = (byte) ((v >> 24) & 0xff);
    }
}

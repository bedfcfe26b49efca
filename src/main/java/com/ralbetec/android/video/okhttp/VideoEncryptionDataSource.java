package com.ralbetec.android.video.okhttp;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLDecoder;

class VideoEncryptionDataSource extends BaseDataSource {

    @Nullable
    private Uri uri;
    /**
     * The file being read, or null if no file is being read.
     */
    @Nullable
    private File file;
    /**
     * The number of bytes that remain to be read from the file.
     */
    private long bytesRemaining;
    /**
     * Whether the source is currently opened.
     */
    private boolean opened;
    //当前读到 文件什么位置
    private long position = 0;

    public VideoEncryptionDataSource() {
        super(/* isNetwork= */ false);
    }

    /**
     * Returns null when the file is missing, its first bytes differ from the marker, or reading
     * fails; otherwise the 16 bytes right after the marker. OkHttpDataSource also calls it to
     * decide whether an offline file is encrypted.
     */
    public static byte[] readKeyFromFile(File file) {
        if (!file.exists()) {
            return null;
        }
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            // 先读取 jalnoren_video_encryption 文件头
            int len = "jalnoren_video_encryption".getBytes().length;
            byte[] bb = new byte[len];
            fileInputStream.read(bb);
            byte[] head = "jalnoren_video_encryption".getBytes();
            boolean flag = false;
            for (int i = 0; i < len; i++) {
                if (bb[i] != head[i]) {
                    flag = true;
                    break;
                }
            }
            if (flag == true) {
                return null;
            }
            byte[] key = new byte[16];
            fileInputStream.read(key);
            return key;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private static File getFileFromUri(Uri uri) {
        try {
            String url = uri.toString();
            // Only loopback URLs qualify; any other URI yields null, and open then throws
            // FileNotFoundException.
            if (!url.startsWith("http://127.0.0.1")) {
                return null;
            }
            String[] params = url.split("/");
            String fileName = params[params.length - 1];
            try {
                fileName = URLDecoder.decode(fileName, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (fileName.startsWith("file://")) {
                File playFile = new File(fileName.replaceFirst("file://", ""));
                if (playFile.exists()) {
                    return playFile;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public long open(DataSpec dataSpec) throws FileDataSource.FileDataSourceException {
        try {
            uri = dataSpec.uri;
            transferInitializing(dataSpec);
            file = getFileFromUri(dataSpec.uri);
            if (file == null) {
                throw new FileNotFoundException(String.valueOf(dataSpec.uri));
            }
            // Content bytes left after the header and the start position: with a 41-byte header
            // (25-byte marker plus 16-byte key), a 1041-byte file and position 200 give 800.
            bytesRemaining = file.length() - getEncryptionHeaderLength() - dataSpec.position;
            if (bytesRemaining < 0) {
                throw new EOFException();
            }
        } catch (IOException e) {
            throw new FileDataSource.FileDataSourceException(e);
        }

        opened = true;
        // position counts content bytes only, so read skips the header length plus position in the
        // file.
        position = dataSpec.position;
        transferStarted(dataSpec);

        return bytesRemaining;
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) {
        if (readLength == 0) {
            return 0;
        } else if (bytesRemaining == 0) {
            return -1;
        }
        FileInputStream fileInputStream = null;
        try {
            byte[] keys = readKeyFromFile(file);
            if (keys == null) {
                return -1;
            }
            if (position != 0) {
                // Rotating the key by position % 16 aligns it with the content offset: at position
                // 20, j is 4, so buffer byte 0 uses key byte 4 and byte 12 wraps to key byte 0.
                int j = (int) (position % keys.length);
                byte[] date = new byte[keys.length];
                for (int i = 0; i < date.length; i++) {
                    date[i] = keys[(i + j) % keys.length];
                }
                keys = date;
            }
            fileInputStream = new FileInputStream(file);
            // 从之前读到的位置开始读
            fileInputStream.skip(position + getEncryptionHeaderLength());
            byte[] b1 = new byte[readLength];
            int readN = fileInputStream.read(b1, 0, readLength);
            for (int i = 0; i < b1.length; i++) {
                b1[i] = (byte) (b1[i] ^ keys[i % keys.length]);
            }
            for (int i = 0; i < readLength; i++) {
                buffer[i + offset] = b1[i];
            }
            // Only bytes actually read advance position and the transfer count; a -1 at file end
            // is passed through.
            if (readN > 0) {
                position += readN;
                bytesTransferred(readN);
            }
            return readN;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // An IOException ends the stream: bytesRemaining becomes 0, this call returns 0 and the
        // next returns -1.
        bytesRemaining = 0;
        return 0;
    }

    /**
     * Marker length plus the 16 key bytes; all content offsets are measured from this point.
     */
    public static int getEncryptionHeaderLength() {
        return "jalnoren_video_encryption".getBytes().length + 16;
    }

    @Override
    @Nullable
    public Uri getUri() {
        return uri;
    }

    @Override
    public void close() {
        uri = null;
        file = null;
        // transferEnded fires only for a source whose open completed, and only once per open.
        if (opened) {
            opened = false;
            transferEnded();
        }
    }
}

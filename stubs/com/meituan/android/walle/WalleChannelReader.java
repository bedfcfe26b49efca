// Stand-in for Walle's channel reader (com.meituan.android.walle:library), which no registry here
// serves: reads the channel from the JSON that Walle stores under id 0x71777777 in the APK Signing
// Block of the installed APK.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public final class WalleChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final int EOCD_MIN_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;
    private static final String SIGNING_BLOCK_MAGIC = "APK Sig Block 42";

    private WalleChannelReader() {
    }

    /** The APK's channel, or defaultChannel when the APK carries none or cannot be read. */
    public static String getChannel(Context context, String defaultChannel) {
        try {
            String json = readChannelJson(context.getApplicationInfo().sourceDir);
            if (json != null) {
                String channel = new JSONObject(json).optString("channel", null);
                // In this stub, a block whose JSON has no "channel" or an empty one gives
                // defaultChannel, unlike Walle, which falls back only when no channel info is
                // found and otherwise returns that missing or empty value.
                if (channel != null && !channel.isEmpty()) {
                    return channel;
                }
            }
        } catch (Exception e) {
            // an unreadable APK or block means no channel
        }
        return defaultChannel;
    }

    private static String readChannelJson(String apkPath) throws IOException {
        try (RandomAccessFile file = new RandomAccessFile(apkPath, "r")) {
            long centralDirOffset = findCentralDirectoryOffset(file);
            if (centralDirOffset < 32) {
                return null;
            }
            ByteBuffer footer = read(file, centralDirOffset - 24, 24);
            long blockSize = footer.getLong(0);
            String magic = new String(footer.array(), 8, 16, StandardCharsets.US_ASCII);
            if (!SIGNING_BLOCK_MAGIC.equals(magic) || blockSize < 24 || blockSize > centralDirOffset - 8) {
                return null;
            }
            // The pairs lie between the leading size field and the trailing size + magic.
            ByteBuffer pairs = read(file, centralDirOffset - blockSize, (int) (blockSize - 24));
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                int valueLength = (int) (pairLength - 4);
                if (valueLength < 0 || valueLength > pairs.remaining()) {
                    return null;
                }
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLength];
                    pairs.get(value);
                    return new String(value, StandardCharsets.UTF_8);
                }
                pairs.position(pairs.position() + valueLength);
            }
            return null;
        }
    }

    private static long findCentralDirectoryOffset(RandomAccessFile file) throws IOException {
        long length = file.length();
        int maxScan = (int) Math.min(length, EOCD_MIN_SIZE + 0xFFFF);
        ByteBuffer tail = read(file, length - maxScan, maxScan);
        for (int i = maxScan - EOCD_MIN_SIZE; i >= 0; i--) {
            if (tail.getInt(i) == EOCD_SIGNATURE) {
                return tail.getInt(i + 16) & 0xFFFFFFFFL;
            }
        }
        return -1;
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}

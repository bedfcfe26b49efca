/*
 * Allocates a zero-filled buffer whose length is the delay, channel count and recLen multiplied
 * together and then scaled by a random rate from RandomUtils between 0.10 and 0.24.
 */
package com.xs.utils;

public class MuteUtils {

    /**
     * 分配空：静音
     */
    public static byte[] allocateMuteBytes(long delayMs, int channel, int recLen) {
        // The long product is truncated when cast to int. For example, 100 ms × 1 × 32 × 0.15
        // gives 480 bytes.
        int muteByteSize = (int) (delayMs * channel * recLen * RandomUtils.getRandomRate());
        LocalLog.logDebug("MuteUtils","muteByteSize: "+muteByteSize);
        byte[] bytes = new byte[muteByteSize];
        return bytes;
    }
}

/*
 * Loops over the core indices that availableProcessors reports and reads each core's
 * cpuinfo_max_freq from sysfs, keeping the largest.
 */
package com.jalnoren.color.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * 设备性能信息：UIUtil 用它给设备分级。
 * 分数为各核心中最高的 CPU 频率（KHz），读不到时为 0。
 */
public class DeviceInfo {

    private static final String CPU_DIR = "/sys/devices/system/cpu/";

    public static long getScore() {
        long maxFreq = 0;
        int cores = Runtime.getRuntime().availableProcessors();
        for (int i = 0; i < cores; i++) {
            File file = new File(CPU_DIR + "cpu" + i + "/cpufreq/cpuinfo_max_freq");
            // A core without the file is skipped rather than failing the score.
            if (!file.exists()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                String line = reader.readLine();
                if (line != null) {
                    // An unreadable or non-numeric file is ignored; e.g. files holding 1800000 and
                    // 2400000 give 2400000.
                    long freq = Long.parseLong(line.trim());
                    if (freq > maxFreq) {
                        maxFreq = freq;
                    }
                }
            } catch (IOException | NumberFormatException ignored) {
            }
        }
        return maxFreq;
    }
}

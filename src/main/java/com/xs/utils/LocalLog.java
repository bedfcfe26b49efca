/*
 * Routes log messages to logcat and an optional text file. Every message is also forwarded as a
 * formatted line to the upload logger singleton. The static flags set by setEnabled decide the
 * first two outputs. The upload forwarding does not depend on them and happens whenever
 * getInstance returns an object. The file path is rebuilt on every append, so setLogDir and
 * setLogFileName take effect on the next message.
 */
package com.xs.utils;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

public class LocalLog {
    private static boolean logcatEnabled = true;
    private static boolean fileLogEnabled = false;

    // file settings
    private static String logDir = "/sdcard/LocalLog";
    private static String logFileName = "LocalLog"; //without extension
    private static String logFileExtension = "txt";

    /**
     * Each of the three log methods does logcat, then the optional file append, then uploader
     * forwarding. In every case the priority passed to the uploader is 6.
     */
    public static void logError(String tag, String content) {
        byte[] msg = content.getBytes();
        if (logcatEnabled) Log.e(tag, content);
        if (fileLogEnabled) appendToLogFile(Log.ERROR, tag, msg);
        sendToUploader(6, tag, content);
    }

    public static void logWarn(String tag, String content) {
        byte[] msg = content.getBytes();
        if (logcatEnabled) Log.w(tag, content);
        if (fileLogEnabled) appendToLogFile(Log.WARN, tag, msg);
        sendToUploader(6, tag, content);
    }

    public static void logDebug(String tag, String content) {
        byte[] msg = content.getBytes();
        if (logcatEnabled) Log.d(tag, content);
        // The file entry's priority is 2 here, which matches Log.VERBOSE rather than Log.DEBUG.
        if (fileLogEnabled) appendToLogFile(2, tag, msg);
        sendToUploader(6, tag, content);
    }

    /**
     * Builds the line prefix from the current time at the fixed UTC+08:00 offset. The file variant
     * starts with CRLF and tab separators, so each appended entry begins on a new line. The upload
     * variant uses double spaces.
     */
    private static String formatLogLine(int priority, String tag, boolean includePrefixEscape) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added to print January as 01.
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);
        int mm = c.get(Calendar.MILLISECOND);
        String timestamp = String.format("%d-%02d-%02d %02d:%02d:%02d.%d", year, month, day, hour, minute, second, mm);

        if (includePrefixEscape) {
            return String.format("\r\n%s\t(%d)\ttag:%s\tdata:", timestamp, priority, tag);
        } else {
            return String.format("%s  (%d)  tag: %s  data: ", timestamp, priority, tag);
        }
    }

    private static void appendToLogFile(int priority, String tag, byte[] msg) {
        String logLine = formatLogLine(priority, tag, true);
        byte[] prefix = logLine.getBytes();

        FileOutputStream fout = null;
        // With the defaults, this resolves to logDir + "/LocalLog.txt".
        String logFileFullPath = String.format("%s/" + logFileName + ".%s", logDir, logFileExtension);
        try {
            File logFile = new File(logFileFullPath);
            // The directory and file are created only when the parent directory is missing.
            // Otherwise, opening in append mode creates the file if needed.
            if (!logFile.getParentFile().exists()) {
                logFile.getParentFile().mkdirs();
                logFile.createNewFile();
            }
            fout = new FileOutputStream(logFile, true);
            fout.write(prefix);
            fout.write(msg);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fout != null) {
                try {
                    fout.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void setEnabled(boolean logcat, boolean logFile) {
        LocalLog.logcatEnabled = logcat;
        LocalLog.fileLogEnabled = logFile;
    }

    public static void setLogFileName(String name) {
        logFileName = name;
    }

    public static void setLogDir(String dir) {
        logDir = dir;
    }

    /**
     * Nothing is sent when the uploader singleton is not available.
     */
    private static void sendToUploader(int priority, String tag, String message) {
        UploadLoggerLightUtils uploadLoggerLight = UploadLoggerLightUtils.getInstance();
        if (uploadLoggerLight != null) {
            uploadLoggerLight.logAppSdk(formatLogLine(priority, tag, false) + message);
        }
    }
}

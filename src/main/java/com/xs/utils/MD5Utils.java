/*
 * Computes MD5 digests as lowercase 32-character hex for a file, an input stream, or a string.
 * Each method returns an empty string when the input is missing. The file and stream methods also
 * return an empty string when reading fails.
 */
package com.xs.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** 功能：md5算法获取指定内容的md5值 */
public class MD5Utils {
    /** 文件对应md5 码*/
    public static String getFileMd5(File file) {
        // Reads the file in 2048-byte chunks. Returns "" for a null or missing file, or when
        // reading or digest setup throws, and closes the file in every case.
        RandomAccessFile fileInputStream = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            if (null == file)
                return "";
            if (!file.exists())
                return "";
            fileInputStream = new RandomAccessFile(file, "r");
            int len = -1;
            byte[] buffer = new byte[2048];
            while ((len = fileInputStream.read(buffer)) != -1)
                digest.update(buffer, 0, len);
            BigInteger bigInteger = new BigInteger(1, digest.digest());
            String md5 = bigInteger.toString(16);
            // BigInteger drops leading zeros, so a digest starting with byte 0x0a prints as 31 hex
            // digits, and one "0" is prepended to restore 32.
            while (md5.length() < 32)
                md5 = "0" + md5;
            return md5;
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            if (null != fileInputStream)
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        } return "";
    }

    /* 从输入流InputStream中获得md5码 */
    public static String getStreamMd5(final InputStream inputStream) {
        // The stream is closed here after reading, so callers must not reuse it. If a read throws,
        // no hex is appended and "" is returned.
        if (inputStream == null) {
            LocalLog.logError(TAG, "zip InputStream is null");
            return "";
        } StringBuffer hexStr = new StringBuffer();
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] b = new byte[1024];
            int len;
            while ((len = inputStream.read(b)) != -1) {
                messageDigest.update(b, 0, len);
            } byte[] digest = messageDigest.digest();
            for (byte b1 : digest)
                hexStr.append(Integer.toString((b1 & 0xff) + 0x100, 16).substring(1));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } return hexStr.toString();
    }

    /** @return 一个Md5的String类型值*/
    public static String getStringMd5(String task_id) {
        // Returns "" for null or empty input. The bytes come from the platform default charset, so
        // non-ASCII input can hash differently on devices with different defaults.
        String md5 = "";
        if (TextUtils.isEmpty(task_id)) return md5;
        Log.e(TAG, "get task_id's md5");
        try {//获取摘要器 MessageDigest
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            //通过摘要器对字符串的二进制字节数组进行hash计算
            byte[] digest = messageDigest.digest(task_id.getBytes());
            for (int i = 0; i < digest.length; i++) {
                //循环每个字符 将计算结果转化为正整数;
                int digestInt = digest[i] & 255;
                //将10进制转化为较短的16进制
                String hexString = Integer.toHexString(digestInt);
                //转化结果如果是个位数会省略0,因此判断并补0
                if (hexString.length() < 2) {
                    hexString = "0" + hexString;
                }//将循环结果拼接到结果字符串
                md5 += hexString;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }

    /**
     * TAGS
     */
    private static final String TAG = "MD5Utils";
}

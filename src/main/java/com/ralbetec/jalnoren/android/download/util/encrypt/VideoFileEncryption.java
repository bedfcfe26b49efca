/*
 * Encrypts a video file by XORing its contents with an MD5 digest and prefixing a header, and
 * detects that header. The output starts with the marker from getEncryptKey, then the 16-byte MD5
 * of the first read buffer, which is the XOR key for the data after it. isEncrypted compares only
 * the file's leading bytes with the marker.
 */
package com.ralbetec.jalnoren.android.download.util.encrypt;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

import org.xutils.common.util.IOUtil;

public class VideoFileEncryption {


    /**
     * 将输入文件加密写入输出文件，已加密的输入会先跳过标识头；
     * 出错时删除输出文件并把输入文件改名为输出文件
     *
     * @param input 输入文件
     * @param out   输出文件
     * @return true 正常返回
     */
    public static boolean encryptFile(File input, File out) {
        if (!input.exists()) {
            return false;
        }
        byte[] encryptkey = getEncryptKey();
        FileInputStream in = null;
        FileOutputStream os = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(input);
            byte[] oldKeyCode = null;
            // For an input that is already encrypted, the marker is skipped and the stored 16-byte
            // key code is read. This lets the old XOR be undone before the new one is applied.
            if (isEncrypted(input)) {
                in.skip(encryptkey.length);
                oldKeyCode = new byte[md.getDigestLength()];
                in.read(oldKeyCode);
            }
            os = new FileOutputStream(out);
            byte[] buffer = new byte[8192];
            int len = -1;
            byte[] keyCode = null;
            while ((len = in.read(buffer)) != -1) {
                if (oldKeyCode != null) {
                    for (int i = 0; i < len; i++) {
                        buffer[i] = (byte) (buffer[i] ^ oldKeyCode[i % oldKeyCode.length]);
                    }
                }
                // The key code is fixed once, from the first buffer read. The header is written
                // before any data so that it sits at the very start of the output.
                if (keyCode == null) {
                    keyCode = md.digest(buffer);
                    //写入秘钥头
                    os.write(encryptkey);
                    os.write(keyCode);
                    Log.i(VideoFileEncryption.class.getName(), "文件加密完成");
                }
                for (int i = 0; i < buffer.length; i++) {
                    buffer[i] = (byte) (buffer[i] ^ keyCode[i % keyCode.length]);
                }
                os.write(buffer, 0, len);
            }
            os.flush();
            input.delete();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the partial output is removed and the input is moved to the output path,
            // so a file still exists there. The return value is whether that rename succeeded.
            out.delete();
            return input.renameTo(out);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return true;
    }


    public static byte[] getEncryptKey() {
        return "example_video_encryption".getBytes();
    }

    /**
     * 检验文件是否已经被加密
     *
     * @param file
     * @return true 已经加密  false 未加密
     */
    public static boolean isEncrypted(File file) {
        // A file shorter than the marker cannot hold it, so it is reported as not encrypted.
        if (!file.exists() || file.length() < getEncryptKey().length)
            return false;
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            int len = getEncryptKey().length;
            byte[] tmp = new byte[len];
            is.read(tmp);
            byte[] keycode = getEncryptKey();
            for (int i = 0; i < len; i++) {
                if (tmp[i] != keycode[i]) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtil.closeQuietly(is);
        }
        return false;
    }
}

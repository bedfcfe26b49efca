/*
 * A singleton implementing IVideoFileEncrypt that forwards each call to the static methods of
 * VideoFileEncryption. This lets callers hold the encryption as an interface instance rather than
 * calling static methods directly.
 */
package com.ralbetec.jalnoren.android.download.util.encrypt;

import com.ralbetec.jalnoren.android.download.ifs.IVideoFileEncrypt;

import java.io.File;

public class VideoEncryptUtil implements IVideoFileEncrypt {
    private static VideoEncryptUtil instance;

    private VideoEncryptUtil() {
    }

    public static VideoEncryptUtil getInstance() {
        if (instance == null) {
            synchronized (VideoEncryptUtil.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new VideoEncryptUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 检验文件是否已经被加密
     *
     * @param file
     * @return true 已经加密  false 未加密
     */
    @Override
    public boolean isEncrypted(File file) {
        return VideoFileEncryption.isEncrypted(file);
    }

    /**
     * 将输入文件加密写入输出文件
     *
     * @param input 输入文件
     * @param out   输出文件
     * @return true 正常返回
     */
    @Override
    public boolean encryptFile(File input, File out) {
        return VideoFileEncryption.encryptFile(input, out);
    }

    /**
     * Returns the marker bytes that isEncrypted looks for at the start of a file.
     */
    public byte[] getEncryptKey() {
        return VideoFileEncryption.getEncryptKey();
    }
}

package com.jalnoren.color.utils;

import android.content.res.AssetFileDescriptor;

import com.ralbetec.android.base.util.L;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtil {

    /**
     * 安静地关闭一个 AssetFileDescriptor。
     * 如果该对象不为空且成功关闭，将返回 true；否则，将返回 false。
     *
     * @param c AssetFileDescriptor 对象
     * @return 如果关闭成功，返回 true；否则返回 false
     */
    public static boolean closeAssetQuietly(AssetFileDescriptor c) {
        // A null argument counts as success and returns true. Any exception thrown by close is
        // caught and gives false.
        if (null != c) {
            try {
                c.close();  // 关闭资源
            } catch (Exception e) {
                L.warn(e);  // 记录警告信息
                return false;  // 返回 false
            }
        }
        return true;  // 关闭成功或对象为空，返回 true
    }

    /**
     * 安静地关闭一个 Closeable 对象。
     * 如果该对象不为空且成功关闭，将返回 true；否则，将返回 false。
     *
     * @param c 实现了 Closeable 接口的对象
     * @return 如果关闭成功，返回 true；否则返回 false
     */
    public static boolean closeQuietly(Closeable c) {
        // A null argument returns true. Only IOException is caught here; other exceptions thrown
        // by close propagate to the caller.
        if (null != c) {
            try {
                c.close();  // 关闭资源
            } catch (IOException e) {
                L.warn(e);  // 记录警告信息
                return false;  // 返回 false
            }
        }
        return true;  // 关闭成功或对象为空，返回 true
    }

    /**
     * 将输入流中的内容复制到输出流中。
     *
     * @param inputStream  输入流，数据的来源
     * @param outputStream 输出流，数据的目标
     * @return 如果复制的数据长度不超过 Integer.MAX_VALUE，返回复制的字节数；否则返回 -1
     * @throws IOException 如果在读取或写入过程中发生 I/O 错误
     */
    public static int copyToStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        long result = copyLong(inputStream, outputStream);  // 复制数据并获取长整型结果
        // All bytes have already been written by this point. For example, copying 3 GB returns -1
        // even though the copy completed.
        if (result > Integer.MAX_VALUE) {  // 检查长度是否超过 Integer.MAX_VALUE
            return -1;  // 超过则返回 -1
        }
        return (int) result;  // 返回复制的字节数
    }

    /**
     * 将输入流中的内容复制到输出流中，并返回复制的字节数。
     *
     * @param inputStream  输入流，数据的来源
     * @param outputStream 输出流，数据的目标
     * @return 复制的字节数
     * @throws IOException 如果在读取或写入过程中发生 I/O 错误
     */
    public static long copyLong(InputStream inputStream, OutputStream outputStream) throws IOException {
        // 根据设备等级决定缓冲区大小
        int bufferSize = 32 * 1024;  // 默认缓冲区大小为 32KB
        int phoneLevel = UIUtil.getPhoneLevel();  // 获取设备性能等级
        if (phoneLevel > 9) {  // 如果设备等级大于 9
            bufferSize = 64 * 1024;  // 将缓冲区大小增加到 64KB
        }
        // Neither stream is flushed or closed here; the caller owns both. An empty input returns
        // 0.
        byte[] buffer = new byte[bufferSize];  // 创建缓冲区
        long size = 0;  // 初始化复制的字节数
        int count = -1;  // 初始化读取字节数

        // 读取输入流并写入输出流，直到读取到流的末尾
        while (-1 != (count = inputStream.read(buffer))) {
            outputStream.write(buffer, 0, count);  // 写入缓冲区中的数据
            size += count;  // 更新复制的字节数
        }
        return size;  // 返回复制的字节数
    }
}

package com.jalnoren.color.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalnoren.color.utils.log.KidsLogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

/**
 * Assets 工具
 *
 */
public class AssetsUtil {




    /**
     * 以递归的方式拷贝 assets 文件夹
     *
     * @param context   上下文
     * @param assetPath Assets 文件夹目录
     * @param destPath  拷贝目标路径
     * @return 是否拷贝成功
     */
    public static boolean copyAssetsDir(Context context, String assetPath, String destPath) {
        // Stays true only if every entry copies without an IOException; a failing entry is logged
        // and the loop continues.
        boolean isSuccess = true;
        AssetManager assetManager = context.getAssets();
        String[] filePathList;
        try {
            // 获取 assetPath 下所有文件的路径
            filePathList = assetManager.list(assetPath);
        } catch (IOException e) {
            KidsLogUtil.logException(e);
            return false;
        }

        // assetPath 是一个不存在的路径
        if (filePathList == null) {
            return false;
        }

        // Missing destination directories, parents included, are created before any file is
        // written into them.
        File destFileDir = new File(destPath);
        if (!destFileDir.exists()) {
            // 创建所有不存在的父目录
            destFileDir.mkdirs();
        }


        // 遍历 assetPath 下所有的文件路径
        for (String filePath : filePathList) {

            // 获取文件的绝对路径
            String assetFilePath = assetPath + "/" + filePath;

            // 获取要拷贝的文件的目标绝对路径
            String destFilePath = destPath + "/" + filePath;

            // An entry counts as a directory only when listing it returns children; anything else
            // is opened and copied as a file.
            try {
                // 如果 filePath 是目录
                if (Objects.requireNonNull(assetManager.list(assetFilePath)).length > 0) {
                    // 递归拷贝子文件夹
                    if (!copyAssetsDir(context, assetFilePath, destFilePath)) {
                        isSuccess = false;
                    }
                } else {
                    // 拷贝文件
                    copyAssetFile(assetManager, assetFilePath, destFilePath);
                }

            } catch (IOException e) {
                KidsLogUtil.logException(e);
                isSuccess = false;
            }
        }

        return isSuccess;
    }

    /**
     * 拷贝 Assets 资源目录的文件到目标路径，如果目标文件已存在则会被替换
     *
     * @param assetManager  用于从 Assets 读取数据
     * @param assetFilePath 资源文件的 Assets 路径
     * @param destFilePath  目标文件路径
     * @throws IOException IO 异常
     */
    private static void copyAssetFile(AssetManager assetManager, String assetFilePath, String destFilePath) throws IOException {
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = assetManager.open(assetFilePath);
            os = new FileOutputStream(destFilePath);
            IOUtil.copyToStream(is, os);
        } finally {
            // Both streams are closed quietly in finally, whether or not open or copy throws.
            IOUtil.closeQuietly(is);
            IOUtil.closeQuietly(os);
        }
    }

    /**
     * 将 Assets 文件作为位图获取
     *
     * @param context    上下文
     * @param path       文件路径
     * @param sampleSize BitmapFactory.Options 的采样参数
     * @return 返回位图
     */
    public static Bitmap decodeSampledBitmap(Context context, String path, int sampleSize) {
        // Returns null if the asset can't be opened or decoding fails.
        Bitmap bitmap = null;
        try (InputStream is = context.getAssets().open(path)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 如果 inSampleSize == 2 则返回的位图大小为原始位图大小的 1/4
            options.inSampleSize = sampleSize;
            // Example: sampleSize 4 on a 1024x1024 asset gives 256x256, one sixteenth of the
            // pixels; values below 1 act as 1.
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            KidsLogUtil.logException(e);
        }
        return bitmap;
    }

    /**
     * 作为位图获取 Assets 文件
     *
     * @param context 上下文
     * @param path    文件路径
     * @return 返回位图
     */
    public static Bitmap decodeBitmap(Context context, String path) {
        return decodeBitmapWithOptions(context, path, null);
    }

    /**
     * 作为位图获取 Assets 文件
     *
     * @param context 上下文
     * @param path    文件路径
     * @param options 解码参数
     * @return 返回位图
     */
    public static Bitmap decodeBitmapWithOptions(Context context, String path, BitmapFactory.Options options) {
        Bitmap bitmap = null;
        try (InputStream is = context.getAssets().open(path)) {
            // options may be null, as decodeBitmap passes; decoding then uses defaults.
            bitmap = BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 读取 Assets 文件的文本内容
     *
     * @param context 上下文
     * @param path    文件路径
     * @return 返回读取到的文件内容
     */
    public static String readAssetText(Context context, String path) {
        // Returns an empty string when opening or reading fails.
        StringBuilder builder = new StringBuilder();
        try (InputStream is = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                //读取到buffer
                out.write(buffer, 0, len);
            }
            builder.append(new String(out.toByteArray()));
        } catch (IOException e) {
            e.printStackTrace();
        }

        return builder.toString();
    }
}

/*
 * Recursively copies an asset path from the APK to a path under external storage and records the
 * outcome in the shared success and errorMessage fields instead of returning it. When list returns
 * children, the target directory is created and each child is copied by a recursive call. Entries
 * with no children are streamed byte by byte. CopyTask reads context and handler from this object
 * and CopyCallbackHandler reads callback, so those fields must be set before the copy runs.
 */
package com.ralbetec.android.gameengine.library.utils;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetsFileUtils {
    Context context;
    Handler handler;
    FileOperateCallback callback;
    /**
     * Outcome of the most recent copyAssets call; every call, including each recursive one,
     * overwrites it.
     */
    volatile boolean success;
    /**
     * Message of the last caught exception; a later success does not clear it.
     */
    String errorMessage;


    /**
     * Invoked by CopyCallbackHandler: onSuccess for message 1, onError with the recorded message
     * for message 0.
     */
    public interface FileOperateCallback{
        void onSuccess();

        void onError(String msg);
    }


    /**
     * 复制资源文件
     */
     final void copyAssets(Context context,String assetPath, String toPath) {
        try {
            //列出某个路径下APK包中的子目录
            String[] subPaths = context.getAssets().list(assetPath);
            //如果是目录文件下包含子目录，递归调用复制
            if (subPaths.length > 0) {
                // A relative toPath is resolved against the external storage root, for example
                // "game/data" becomes "<root>/game/data".
                File file = new File(Environment.getExternalStorageDirectory(), toPath);
                if (!file.exists()) {
                    //在外部存储下创建目录
                    file.mkdirs();
                }
                boolean allCopied = true;
                for (String subPath : subPaths) {
                    // The APK root is listed with an empty path, so its children are passed
                    // without a leading separator: "" with child "fonts" recurses on "fonts", and
                    // "fonts" with child "a.ttf" recurses on "fonts/a.ttf".
                    if (!"".equals(assetPath)) { //不是apk包根目录
                        copyAssets(context,assetPath + File.separator + subPath, toPath + File.separator + subPath);
                    } else {
                        copyAssets(context,subPath, toPath + File.separator + subPath);
                    }
                    // Read right after each call, because the next call overwrites success; the
                    // AND makes one failed child fail the whole directory.
                    allCopied &= success;
                }
                success=allCopied;
            } else {
                //是文件，并执行输入输出流复制
                File toFile = new File(Environment.getExternalStorageDirectory(), toPath);
                InputStream is = context.getAssets().open(assetPath);
                FileOutputStream os = null;
                try {
                    os = new FileOutputStream(toFile);
                    byte[] buffer = new byte[1024];
                    int length = -1;
                    while ((length = is.read(buffer)) != -1) {
                        os.write(buffer, 0, length);
                    }
                    os.flush();
                } finally {
                    try {
                        is.close();
                    } finally {
                        if (os != null) {
                            os.close();
                        }
                    }
                }
                // Set only after both streams closed without an exception.
                success=true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage=e.getMessage();
            success=false;
        }
    }


}

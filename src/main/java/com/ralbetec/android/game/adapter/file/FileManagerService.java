/*
 * Implements file operations over a JSON bridge: unlink, write, mkdir, rmdir, access, read, copy
 * and unzip. Every path in the message is resolved against gameFloder and checked by
 * isInsideFolder before the disk is touched. Success is answered with replyResult, and failure
 * with reply, an operation-specific code and a message in the style "fail no such file or
 * directory". Missing JSON keys end in a "PARAM" reply, and unknown methods call finish.
 */
package com.ralbetec.android.game.adapter.file;

import android.util.Log;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.jalnoren.jianmu.InvokeResult;
import com.ralbetec.jalnoren.jianmu.MethodCallHandler;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import net.lingala.zip4j.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

public class FileManagerService implements MethodCallHandler, ServiceVersionGetter {
    private static final String TAG = "自研--FileManagerService";
    /**
     * Root that every requested path is resolved against and confined to; it is set from BBGame at
     * construction and can be replaced with setGameFloder.
     */
    private String gameFloder;

    public FileManagerService() {
        this.gameFloder = BBGame.getInstance().getGamePath(null);
    }

    /**
     * optString yields "" for a missing key and the catch yields "" for malformed JSON, so a
     * caller can't tell the two apart.
     */
    private String getValue(String json, String key) {
        String value;
        try {
            value = new JSONObject(json).optString(key);
        } catch (JSONException e) {
            L.log("onMethodCall: FileManagerService解析参数失败:" + e.getMessage());
            value = "";
        }
        return value;
    }

    @Override
    public void onMethodCall(String method, String message, InvokeResult result) {
        Log.d(TAG, method);
        try {
            // The message is parsed before the method is checked, so an unknown method with a
            // malformed message gets "PARAM" rather than finish; getString and getBoolean throw on
            // missing keys and land in the same catch.
            JSONObject data = new JSONObject(message);
            if ("unlink".equals(method)) {
                String filePath = data.getString("filePath");
                File file = new File(gameFloder, filePath);
                // Only regular files are deleted: a directory gets "operation not permitted", and
                // a failed delete is reported as permission denied, all under code 222.
                if (!isInsideFolder(gameFloder, file)) {
                    result.reply("222", "fail permission denied, open " + filePath, null);
                } else if (file.exists()) {
                    if (file.isFile()) {
                        if (file.delete()) {
                            result.replyResult(null);
                        } else {
                            result.reply("222", "fail permission denied, open " + filePath, null);
                        }
                    } else {
                        result.reply("222", "fail operation not permitted, unlink " + filePath, null);
                    }
                } else {
                    result.reply("222", "fail no such file or directory " + filePath, null);
                }
            } else if ("writeFileSync".equals(method) || "writeFile".equals(method)) {
                String filePath = data.getString("filePath");
                String encoding = data.getString("encoding");
                String value = data.getString("data");
                File file = new File(gameFloder, filePath);
                if (!isInsideFolder(gameFloder, file)) {
                    result.reply("111", "fail permission denied, open " + filePath, null);
                } else if (file.getParentFile().exists()) {
                    FileOutputStream out = null;
                    try {
                        // The charset is resolved before the file is created, so an unknown
                        // encoding name throws here, is answered with code 111 and leaves no empty
                        // file behind.
                        byte[] bytes = value.getBytes(Charset.forName(encoding));
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        // Opening with append false truncates the file, so it ends up holding
                        // exactly the new bytes.
                        out = new FileOutputStream(file, false);
                        out.write(bytes);
                        out.flush();
                        result.replyResult(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                        result.reply("111", e.getMessage(), null);
                    } finally {
                        if (out != null) {//关闭资源操作
                            try {
                                out.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    result.reply("111", "fail no such file or directory, open " + filePath, null);
                }

            } else if ("mkdirSync".equals(method)) {
                String dirPath = data.getString("dirPath");
                // recursive is required; a message without it throws and ends in "PARAM".
                boolean recursive = data.getBoolean("recursive");
                File dir = new File(gameFloder, dirPath);
                if (!isInsideFolder(gameFloder, dir)) {
                    result.reply("444", "fail permission denied, open " + dirPath, null);
                } else if (dir.exists()) {
                    if (dir.isDirectory()) {
                        result.replyResult(null);
                    } else {
                        result.reply("444", "fail file already exists " + dirPath, null);
                    }
                } else {
                    // Without recursive the parent must exist, so mkdirs creates only the last
                    // level; with recursive it creates every missing level.
                    if (dir.getParentFile().exists() || recursive) {
                        if (dir.mkdirs()) {
                            result.replyResult(null);
                        } else {
                            result.reply("444", "fail permission denied, open " + dirPath, null);
                        }
                    } else {
                        result.reply("444", "fail no such file or directory " + dirPath, null);
                    }
                }
            } else if ("rmdirSync".equals(method)) {
                String dirPath = data.getString("dirPath");
                boolean recursive = data.getBoolean("recursive");
                File dir = new File(gameFloder, dirPath);
                if (!isInsideFolder(gameFloder, dir)) {
                    // A path outside the game folder gets the same "dir delete failure" text as a
                    // failed delete, and is logged.
                    result.reply("403", "dir delete failure " + dirPath, null);
                    L.d(TAG, "dir delete failure " + dirPath);
                } else if (dir.exists()) {
                    if (dir.isDirectory()) {
                        // list() returns null when the directory can't be listed; that case is
                        // treated like an empty directory and deletion is tried.
                        String[] chilren = dir.list();
                        if (chilren != null && chilren.length > 0 && !recursive) {
                            result.reply("403", "dirPath is not empty " + dirPath, null);
                            L.d(TAG, "dirPath is not empty " + dirPath);
                        } else {
                            if (FileUtils.delete(dir)) {
                                result.replyResult(null);
                            } else {
                                result.reply("403", "dir delete failure " + dirPath, null);
                                L.d(TAG, "dir delete failure " + dirPath);
                            }
                        }
                    } else {
                        result.reply("403", "dirPath is a file " + dirPath, null);
                        L.d(TAG, "dirPath is a file " + dirPath);
                    }
                } else {
                    // A directory that doesn't exist counts as already removed.
                    result.replyResult(null);
                }
            } else if ("access".equals(method) || "accessSync".equals(method)) {
                String filePath = data.getString("filePath");
                File file = new File(gameFloder, filePath);
                // Answers by value, not by error: "1" when the path is inside the game folder and
                // exists, a null result otherwise.
                if (isInsideFolder(gameFloder, file) && file.exists()) {
                    result.replyResult("1");
                } else {
                    result.replyResult(null);
                }
            } else if ("readFile".equals(method) || "readFileSync".equals(method)) {
                String filePath = data.getString("filePath");
                String encoding = data.getString("encoding");


                File file = new File(gameFloder, filePath);
                if (!isInsideFolder(gameFloder, file)) {
                    result.reply("333", "fail permission denied, open " + filePath, null);
                } else if (file.exists()) {
                    if (file.canRead()) {
                        FileInputStream is = null;
                        try {
                            is = new FileInputStream(file);
                            byte[] b = new byte[1024];
                            // "binary" is decoded as ISO-8859-1, which maps each byte to the char
                            // of the same value (byte 0xFF becomes U+00FF), so callers can recover
                            // the exact bytes.
                            if ("binary".equals(encoding)) {
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                while (true) {
                                    // Each read() returns one byte as 0 to 255, so the file is
                                    // copied into bos one byte at a time.
                                    int nextByte = is.read();
                                    if (nextByte == -1) {
                                        break; // 等于-1表示读到数据末尾
                                    }
                                    bos.write(nextByte);
                                }
                                byte[] bytes = bos.toByteArray();
                                bos.close();
                                result.replyResult(new String(bytes, StandardCharsets.ISO_8859_1));
                            } else {
                                // Other encodings are read in 1024-byte chunks through b and
                                // decoded at once; an unknown encoding name throws and is answered
                                // with code 333.
                                Charset charset = Charset.forName(encoding);
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                int n = 0;
                                while ((n = is.read(b)) > 0) {
                                    bos.write(b, 0, n);
                                }
                                result.replyResult(new String(bos.toByteArray(), charset));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            result.reply("333", e.getMessage(), null);
                        } finally {
                            if (is != null) {//关闭资源操作
                                try {
                                    is.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        L.d(TAG, "文件不能访问 " + file.getAbsolutePath());
                        result.reply("333", "fail permission denied, open " + filePath, null);
                    }
                } else {
                    L.d(TAG, "文件不存在 " + file.getAbsolutePath());
                    result.reply("333", "fail no such file or directory, open " + filePath, null);
                }

            } else if ("copyFile".equals(method)) {
                String srcPath = data.getString("srcPath");
                String destPath = data.getString("destPath");

                File srcFile = new File(gameFloder, srcPath);
                File destFile = new File(gameFloder, destPath);
                if (!isInsideFolder(gameFloder, srcFile) || !isInsideFolder(gameFloder, destFile)) {
                    result.reply("111", "fail permission denied, copyFile " + srcPath + " -> " + destPath, null);
                    return;
                }
                // The destination's parent is created first, so the check below mainly fails when
                // the source is missing or that creation didn't succeed.
                FileUtils.createOrExistsDir(destFile.getParentFile());
                if (srcFile.exists() && destFile.getParentFile().exists()) {
                    try {
                        if (FileUtils.copy(srcFile, destFile)) {
                            result.replyResult(null);
                        } else {
                            result.reply("111", "复制文件失败 srcFile=" + srcPath + ", destFile=" + destPath, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result.reply("111", e.getMessage(), null);
                    }
                } else {
                    // Each missing side is logged separately, but the caller gets one combined
                    // message.
                    if (!srcFile.exists()) {
                        L.d(TAG, "文件不存在 " + srcPath);
                    }
                    if (!destFile.getParentFile().exists()) {
                        L.d(TAG, "文件不存在 " + destPath);
                    }
                    result.reply("111", "fail no such file or directory, copyFile " + srcPath + " -> " + destPath, null);
                }
            } else if ("unzip".equals(method)) {
                String zipFilePath = data.getString("zipFilePath");
                String targetPath = data.getString("targetPath");
                try {
                    File zipSource = new File(gameFloder, zipFilePath);
                    File targetDir = new File(gameFloder, targetPath);
                    if (!isInsideFolder(gameFloder, zipSource) || !isInsideFolder(gameFloder, targetDir)) {
                        result.reply("500", "fail permission denied, unzip " + zipFilePath + " -> " + targetPath, null);
                        return;
                    }
                    // zip4j extracts the archive's entries under the target directory; any
                    // exception from opening or extracting is answered with code 500.
                    ZipFile zipFile = new ZipFile(zipSource);
                    zipFile.extractAll(targetDir.getAbsolutePath());
                    result.replyResult(null);
                } catch (Exception e) {
                    result.reply("500", e.getMessage(), null);
                    L.d(TAG, "解压失败 : " + e.getMessage());
                }
            } else {
                // Method names not handled above are acknowledged with finish rather than an
                // error.
                result.finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            result.reply("PARAM", e.getMessage(), null);
        }

    }

    @Override
    public void onDestroy() {

    }

    /**
     * Changes the root for later calls only; nothing already on disk is moved.
     */
    public void setGameFloder(String floder) {
        this.gameFloder = floder;
    }

    /**
     * Same check as in DownloadService: canonical paths with a trailing separator each, so root
     * "/g" accepts "/g" and "/g/a" but rejects "/g/../h" and "/gx"; an IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(String folder, File file) {
        try {
            String base = new File(folder, "").getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base += File.separator;
            }
            return (file.getCanonicalPath() + File.separator).startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int getVersion() {
        // Fixed version number returned for ServiceVersionGetter.
        return 2;
    }
}

/*
 * Small file helpers that read a whole file as bytes or text, write or append text while creating
 * missing parents, and test whether a file exists. Reads return null when the file is missing or
 * reading fails, and writes return false on failure. IOExceptions are printed, not thrown. From
 * API 29 the existence check opens a FileProvider content URI built by UriUtils instead of calling
 * File.exists.
 */
package com.ralbetec.android.productprivacy.base.utils;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class FileUtils {

    /**
     * 512 KiB, used both as the BufferedInputStream size and as the chunk size in readBytes.
     */
    private static int bufferSize = 1024*512;

    private static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        for (int i = 0, length = str.length(); i < length; i++) {
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean fileExists(File file){
        if(file != null){
            return file.exists();
        }
        return false;
    }

    private static File toFile(String filePath){
        if(isBlank(filePath)){
            return null;
        }
        return new File(filePath);
    }

    private static boolean ensureDirectory(File directory){
        if(directory == null){
            return false;
        }
        // An existing path counts only if it is a directory. Otherwise mkdirs creates it along
        // with any missing parents.
        return directory.exists() ? directory.isDirectory() : directory.mkdirs();
    }

    /**
     * True when the path is an existing regular file or could be created. An existing directory at
     * that path gives false.
     */
    private static boolean ensureFile(File file){
        if(file == null){
            return false;
        }
        if(file.exists()){
            return file.isFile();
        }
        if(!ensureDirectory(file.getParentFile())){
            return false;
        }
        try {
            // createNewFile returns false if the file appeared after the exists check.
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }


    public static boolean isFileExists(String filePath){
        if(!TextUtils.isEmpty(filePath)){
            // Below API 29 this is a plain File.exists check.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q){
                return fileExists(toFile(filePath));
            }else{
                // getUriForFile throws IllegalArgumentException for a file outside the provider's
                // configured paths, and only FileNotFoundException is caught here.
                Uri uri = UriUtils.toContentUri(new File(filePath));
                ContentResolver resolver = AppUtils.getContext().getContentResolver();
                AssetFileDescriptor afd = null;
                try {
                    // Opening read-only and closing at once shows that the URI resolves to a
                    // readable file.
                    afd = resolver.openAssetFileDescriptor(uri, "r");
                    if (afd == null) return false;
                } catch (FileNotFoundException e) {
                    return false;
                } finally {
                    try {
                        if (afd != null) afd.close();
                    } catch (IOException ignore) {
                    }
                }
                return true;
            }
        }
        return false;
    }

    public static byte[] readBytes(File file){
        if(!fileExists(file)){
            return null;
        }
        InputStream inputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(file),bufferSize);
            byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[bufferSize];
            int len;
            // Copies chunk by chunk until read returns -1. A zero-length file gives an empty
            // array, not null.
            while ((len = inputStream.read(buffer,0,bufferSize)) != -1){
                byteArrayOutputStream.write(buffer, 0, len);
            }
            return byteArrayOutputStream.toByteArray();
        }catch (IOException exception){
            exception.printStackTrace();
        }finally {
            try {
                if(inputStream != null){
                    inputStream.close();
                }
                if(byteArrayOutputStream != null){
                    byteArrayOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String readString(File file){
        return readStringWithCharset(file,null);
    }

    public static String readStringWithCharset(File file ,String charset){
        byte[] bytes = readBytes(file);
        if(bytes == null){
            return null;
        }
        // A blank charset means the platform default charset.
        if(isBlank(charset)){
            return new String(bytes);
        }else{
            try {
                return new String(bytes,charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                // An unknown charset gives an empty string, unlike the null returned for a missing
                // or unreadable file.
                return "";
            }
        }
    }

    public static String readStringFromPath(String path ){
        File file = toFile(path);
        return readStringWithCharset(file,null);
    }

    /**
     * With isAppend false the file is truncated first. Example: writePid writing 12345 over 678
     * leaves 12345.
     */
    public static boolean writeString(File file, String content , boolean isAppend){
        if(file == null || content == null){
            return false;
        }
        // Creates the parent directories and the file before writing.
        if(!ensureFile(file)){
            return false;
        }

        BufferedWriter bufferedWriter = null;
        try {
            bufferedWriter = new BufferedWriter(new FileWriter(file,isAppend));
            bufferedWriter.write(content);
            bufferedWriter.flush();
            return true;
        }catch (IOException e){
            e.printStackTrace();
            return false;
        }finally {
            try {
                if(bufferedWriter != null){
                    bufferedWriter.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    public static boolean writeStringToPath(String path,String content){
        File filePath = toFile(path);
        // A blank path gives a null File, so the result is false.
        return writeString(filePath,content,false);
    }
}

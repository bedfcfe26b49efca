/*
 * Plain data holder for a file's URL, numeric cloud id, size and MD5, both kept as strings, with
 * value equality over all four fields. @Keep stops code shrinking from removing or renaming the
 * class and its members.
 */
package com.ralbetec.jalnoren.color.api.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.util.Objects;

@Keep
public class FileUrlData {

    public String fileUrl;
    public long cloudID;
    public String fileSize;
    public String fileMD5;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        FileUrlData that = (FileUrlData) o;
        // Size and MD5 compare as strings, so "1024" and "1024.0" differ, and a null field equals
        // only null. hashCode uses the same four fields, so equal beans hash alike.
        return cloudID == that.cloudID && Objects.equals(fileUrl, that.fileUrl) && Objects.equals(fileSize, that.fileSize) && Objects.equals(fileMD5, that.fileMD5);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileUrl, cloudID, fileSize, fileMD5);
    }

    @NonNull
    @Override
    public String toString() {
        return "FileUrlData{" +
                "fileUrl='" + fileUrl + '\'' +
                ", cloudID=" + cloudID +
                ", fileSize='" + fileSize + '\'' +
                ", fileMD5='" + fileMD5 + '\'' +
                '}';
    }
}

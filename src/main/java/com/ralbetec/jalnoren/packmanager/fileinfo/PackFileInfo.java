/*
 * Describes one downloadable file, either the base pack or a language file, by hash, language,
 * size, version and an ordered list of candidate URLs, of which the first is the one
 * getDownloadUrl hands out. setDownloadList merges newly received URLs into that list.
 */
package com.ralbetec.jalnoren.packmanager.fileinfo;

import java.util.ArrayList;
import java.util.List;

public class PackFileInfo {
    private String md5;
    private String language;
    private List<String> downloadList=new ArrayList<>();
    private long fileSize;
    /**
     * Starts at 100000, and getVersionCode reports 100000 for a stored 0, so an unset version
     * never reads as zero.
     */
    private int versionCode=100000;

    public PackFileInfo(String md5) {
        this.md5=md5;
    }

    public PackFileInfo(String md5, String language, List<String> downloadList, long fileSize) {
        this.md5=md5;
        // The caller's list is stored by reference, not copied, and may be null; getDownloadUrl
        // returns null for a null or empty list.
        this.downloadList=downloadList;
        this.fileSize=fileSize;
        this.language = language;
    }
    public PackFileInfo(String md5, String language, List<String> downloadList, long fileSize,int versionCode) {
        this.md5=md5;
        this.downloadList=downloadList;
        this.fileSize=fileSize;
        this.language = language;
        this.versionCode=versionCode;
    }

    public String getDownloadUrl(){
        List<String> downloadUrlList = getDownloadUrlList();
        if(downloadUrlList!=null&&downloadUrlList.size()>0){
            return downloadUrlList.get(0);
        }
        return null;
    }

    public List<String> getDownloadUrlList() {
        try {
            return downloadList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getLanguage() {
        return language;
    }

    public String getMd5() {
        return md5;
    }

    public int getVersionCode() {
        return versionCode==0?100000:versionCode;
    }


    public void setDownloadList(List<String> downloadList, long fileSize) {
        // A null or empty list changes nothing, not even fileSize.
        if (downloadList == null || downloadList.size() == 0) {
            return;
        }
        try {
            if (this.downloadList == null) {
                this.downloadList = new ArrayList<String>();
            }
            // Several URLs replace the whole list, while a single URL is moved to the front and
            // its earlier copies dropped: with [a, b] stored, passing [b] gives [a], then [b, a].
            if (downloadList.size() > 1) {
                this.downloadList.clear();
                this.downloadList.addAll(downloadList);
            } else {
                this.downloadList.removeAll(downloadList);
                this.downloadList.addAll(0, downloadList);
            }
            this.fileSize = fileSize;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}

/*
 * Mutable, serializable record of one download, passed to PackageDownloadCallback methods. It
 * carries the source url, the caller-set title and targetUrl, byte counts, state, resulting file
 * name, expected MD5, error text and free-form string extras. It has no synchronization, so
 * threads sharing an instance must coordinate their own access.
 */
package com.jalnoren.color.download;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 下载资源包信息
 */
@Keep
public class PackageDownloadInfo implements Serializable {
	/**
	 * Can be replaced after construction through setUrl.
	 */
	private String url;//原始路径(下载路径)
	private String title;//冗余，由调用者自行赋值自定义
	private String targetUrl;//冗余，由调用者自行赋值


	private long total;//总大小
	private long progress;//已下载大小

	/**
	 * 下载完成后的名字
	 */
	private String fileName;


	/**
	 * 错误信息
	 */
	private String errorMsg;
	/**
	 * 下载状态
	 */
	private int downloadState;

	//目标文件MD5值
	private String destFileMd5;

	/**
	 * 扩展变量
	 */
	private HashMap<String, String> extInfo = new HashMap<>();

	/**
	 * Only the url is set; the other fields start as null or 0, and extInfo as an empty map.
	 */
	public PackageDownloadInfo(String url) {
		this.url = url;
	}

	public void setTargetUrl(String pack) {
		this.targetUrl = pack;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getTitle() {
		return title;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	/**
	 * Never returns null: a null or empty error becomes "".
	 */
	@NonNull
	public String getErrorMsg() {
		if (TextUtils.isEmpty(errorMsg)) {
			return "";
		}
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public int getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(int downloadState) {
		this.downloadState = downloadState;
	}

	public String getDestFileMd5() {
		return destFileMd5;
	}

	public void setDestFileMd5(String destFileMd5) {
		this.destFileMd5 = destFileMd5;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Labelled ResDownloadInfo, and leaves out errorMsg and extInfo.
	 */
	@Override
	public String toString() {
		return "ResDownloadInfo{" +
				"url='" + url + '\'' +
				", targetUrl='" + targetUrl + '\'' +
				", total=" + total +
				", progress=" + progress +
				", fileName='" + fileName + '\'' +
				", downloadState=" + downloadState +
				", title='" + title + '\'' +
				", destFileMd5='" + destFileMd5 + '\'' +
				'}';
	}

	/**
	 * Returns null for a key never set; setExtInfo replaces an existing value for the same key.
	 */
	public String getExtInfo(String key) {
		return extInfo.get(key);
	}

	public void setExtInfo(String key, String value) {
		this.extInfo.put(key, value);
	}
}

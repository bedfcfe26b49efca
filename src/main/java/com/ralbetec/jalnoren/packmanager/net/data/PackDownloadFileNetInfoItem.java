package com.ralbetec.jalnoren.packmanager.net.data;

/**
 * Data of the download address answer.
 */
public class PackDownloadFileNetInfoItem {
    public PackDownloadFileNetInfo fileDataInfo;
}

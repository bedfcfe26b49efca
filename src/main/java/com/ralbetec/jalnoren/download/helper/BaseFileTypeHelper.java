package com.ralbetec.jalnoren.download.helper;

/**
 * A kind of file the download manager handles, named by getPackType(); downloads name their kind
 * in DownloadConfig.create.
 */
public abstract class BaseFileTypeHelper {
    public abstract String getPackType();
}

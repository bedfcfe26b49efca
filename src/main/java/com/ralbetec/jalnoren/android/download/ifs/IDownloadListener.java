/*
 * Empty marker interface; implementing it adds no methods or behaviour.
 */
package com.ralbetec.jalnoren.android.download.ifs;

public interface IDownloadListener {
}

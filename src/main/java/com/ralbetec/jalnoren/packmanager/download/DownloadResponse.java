/*
 * Empty class with no fields or methods.
 */
package com.ralbetec.jalnoren.packmanager.download;

public class DownloadResponse {
}

/*
 * Declares a public class with no fields or methods.
 */
package com.jalnoren.color.download;

public class ResDownloadManager {
}

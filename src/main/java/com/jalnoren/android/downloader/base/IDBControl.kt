/*
 * An empty interface that DownloadManager implements; it declares no members.
 */
package com.jalnoren.android.downloader.base

interface IDBControl

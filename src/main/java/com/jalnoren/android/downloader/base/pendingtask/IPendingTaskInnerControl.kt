/*
 * Marker interface implemented by PendingTaskBean; it declares no members.
 */
package com.jalnoren.android.downloader.base.pendingtask

interface IPendingTaskInnerControl

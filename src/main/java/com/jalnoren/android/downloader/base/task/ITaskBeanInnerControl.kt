/*
 * Marker interface implemented by TaskBean; it declares no members.
 */
package com.jalnoren.android.downloader.base.task

interface ITaskBeanInnerControl

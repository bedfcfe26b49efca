/*
 * An abstract base type that declares no fields or methods.
 */
package com.jalnoren.color.download;

public abstract class DownloadTaskBase {
}

package com.jalnoren.android.downloader.okdownloader;

public final class BuildConfig {
}

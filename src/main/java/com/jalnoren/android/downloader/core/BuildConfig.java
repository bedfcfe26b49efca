package com.jalnoren.android.downloader.core;

public final class BuildConfig {
}

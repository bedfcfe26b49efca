package com.ralbetec.android.audioplayer.exoplayer;

public final class BuildConfig {
}

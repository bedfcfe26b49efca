package com.ralbetec.android.gameengine.library;

public final class BuildConfig {
}

package com.ralbetec.android.gameengine.base;

public final class BuildConfig {
}

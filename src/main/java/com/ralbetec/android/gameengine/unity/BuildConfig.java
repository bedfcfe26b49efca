package com.ralbetec.android.gameengine.unity;

public final class BuildConfig {
}

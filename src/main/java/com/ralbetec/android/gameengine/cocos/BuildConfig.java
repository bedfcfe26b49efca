package com.ralbetec.android.gameengine.cocos;

public final class BuildConfig {
}

package com.ralbetec.android.gameprotocol;

public final class BuildConfig {
}

package com.ralbetec.android.protocolagent;

public final class BuildConfig {
}

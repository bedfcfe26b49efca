package com.ralbetec.jalnoren.graft;

public final class BuildConfig {
}

package com.jalnoren.color.graft;

public final class BuildConfig {
}

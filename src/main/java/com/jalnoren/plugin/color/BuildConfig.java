package com.jalnoren.plugin.color;

public final class BuildConfig {
}

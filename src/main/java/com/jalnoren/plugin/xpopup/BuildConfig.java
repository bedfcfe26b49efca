package com.jalnoren.plugin.xpopup;

public final class BuildConfig {
}

package com.jalnoren.color.graftresource;

public final class BuildConfig {
}

package com.jalnoren.proj.jalnoren.collection.base;

public final class BuildConfig {
}

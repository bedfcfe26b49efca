package com.jalnoren.service.api;

public final class BuildConfig {
}

package com.ralbetec.jalnoren.game.gamescan;

public final class BuildConfig {
}

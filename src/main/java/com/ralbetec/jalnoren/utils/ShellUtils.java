package com.ralbetec.jalnoren.utils;

public final class ShellUtils {
    public static class CommandResult {
    }
}

package com.jalnoren.learnenglish.utils;

/**
 * Final class with no members, so it offers nothing to call or extend.
 */
public final class ZipUtil {
}

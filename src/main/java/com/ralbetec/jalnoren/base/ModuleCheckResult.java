package com.ralbetec.jalnoren.base;

/**
 * Empty class with no fields or methods.
 */
public class ModuleCheckResult {
}

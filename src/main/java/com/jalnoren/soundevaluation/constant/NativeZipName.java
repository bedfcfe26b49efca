/*
 * An empty class with no fields or methods.
 */
package com.jalnoren.soundevaluation.constant;

public class NativeZipName {
}

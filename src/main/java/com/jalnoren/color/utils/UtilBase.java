/*
 * Empty abstract base type that declares no members or behaviour.
 */
package com.jalnoren.color.utils;

public abstract class UtilBase {
}

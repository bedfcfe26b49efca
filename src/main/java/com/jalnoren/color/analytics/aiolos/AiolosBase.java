/*
 * Declares an empty abstract class with no members or behaviour.
 */
package com.jalnoren.color.analytics.aiolos;

public abstract class AiolosBase {
}

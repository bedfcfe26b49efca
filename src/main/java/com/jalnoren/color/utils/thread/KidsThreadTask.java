/*
 * Empty class; executeOnTagPool keeps one instance per SingleTag and locks on it.
 */
package com.jalnoren.color.utils.thread;

public class KidsThreadTask {
}

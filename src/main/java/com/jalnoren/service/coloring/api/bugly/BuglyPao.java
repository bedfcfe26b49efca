/*
 * Public class with no members; it exposes nothing beyond the default constructor.
 */
package com.jalnoren.service.coloring.api.bugly;

public class BuglyPao {
}

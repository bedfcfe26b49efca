/*
 * Empty class with no constants or methods declared.
 */
package com.jalnoren.color.base.constants;

public class SpNameConstants {
}

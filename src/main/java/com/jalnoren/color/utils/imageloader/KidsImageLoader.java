/*
 * Declares a public class that has no members or behavior.
 */
package com.jalnoren.color.utils.imageloader;

public class KidsImageLoader {

}

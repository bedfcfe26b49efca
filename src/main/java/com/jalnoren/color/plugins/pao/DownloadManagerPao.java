/*
 * Declares an empty public class with no fields or methods.
 */
package com.jalnoren.color.plugins.pao;

public class DownloadManagerPao {

}

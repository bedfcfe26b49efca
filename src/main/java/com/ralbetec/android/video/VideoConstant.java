/*
 * Empty public class in the video package with no fields or methods.
 */
package com.ralbetec.android.video;

public class VideoConstant {
}

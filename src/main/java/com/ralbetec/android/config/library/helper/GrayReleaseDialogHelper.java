/*
 * Package-private class that declares no fields or methods.
 */
package com.ralbetec.android.config.library.helper;

class GrayReleaseDialogHelper {

}

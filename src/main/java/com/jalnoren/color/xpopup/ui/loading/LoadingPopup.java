/*
 * Declares an empty class with no fields or behavior.
 */
package com.jalnoren.color.xpopup.ui.loading;

public class LoadingPopup {
}

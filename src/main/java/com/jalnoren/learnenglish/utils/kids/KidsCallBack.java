/*
 * Declares KidsCallBack, an interface that declares no methods.
 */
package com.jalnoren.learnenglish.utils.kids;

public interface KidsCallBack {
}

/*
 * Declares KidsSimpleLogUtil, a class with no fields or methods, in the component service package.
 */
package com.jalnoren.learnenglish.component.service;

public class KidsSimpleLogUtil {
}

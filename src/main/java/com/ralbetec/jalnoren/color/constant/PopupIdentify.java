/*
 * Annotation with no members and default class retention, so reflection cannot read it.
 */
package com.ralbetec.jalnoren.color.constant;

public @interface PopupIdentify {
}

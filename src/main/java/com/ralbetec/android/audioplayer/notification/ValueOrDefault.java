/*
 * Empty abstract class; it defines no fields, methods or constructors.
 */
package com.ralbetec.android.audioplayer.notification;

public abstract class ValueOrDefault {


}

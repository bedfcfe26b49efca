/*
 * Declares an empty abstract class; subclasses inherit nothing from it.
 */
package com.ralbetec.android.audioplayer.notification;

public abstract class NotificationListener {

}

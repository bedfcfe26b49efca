/*
 * Declares an empty abstract class with no fields, methods or constructors.
 */
package com.ralbetec.android.audioplayer.notification;

public abstract class NotificationConfig {

}

/*
 * Declares an empty abstract class; it has no members of its own.
 */
package com.ralbetec.android.audioplayer.notification;

public abstract class NotificationTarget {

}

/*
 * Empty abstract class; it declares no members for subclasses to implement.
 */
package com.ralbetec.android.audioplayer.notification;

public abstract class NotificationController {

}

/*
 * Empty abstract class with no fields, methods or abstract contracts.
 */
package com.ralbetec.android.audioplayer.notification;

public abstract class NotificationStyle {


}

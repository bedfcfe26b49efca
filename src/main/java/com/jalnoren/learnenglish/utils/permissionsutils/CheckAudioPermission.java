/*
 * Declares CheckAudioPermission, a class with no fields or methods.
 */
package com.jalnoren.learnenglish.utils.permissionsutils;

public class CheckAudioPermission {
}

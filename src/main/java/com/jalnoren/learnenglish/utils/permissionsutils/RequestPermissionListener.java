/*
 * Declares RequestPermissionListener, an interface that declares no methods.
 */
package com.jalnoren.learnenglish.utils.permissionsutils;

public  interface RequestPermissionListener {
}

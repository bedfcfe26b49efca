/*
 * Marker subtype of IVhProxy taken by header and footer edits.
 */
package com.ralbetec.android.framework.bav

interface IWidgetVhProxy : IVhProxy

package com.ralbetec.android.permissions.interfaces

/**
 *
 *
 * 描述：权限用途描述View
 *
 */
interface IPurposeView {
}

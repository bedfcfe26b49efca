/*
 * Empty marker interface that declares no members for implementers.
 */
package com.ralbetec.android.framework.bav

interface IWrapperState

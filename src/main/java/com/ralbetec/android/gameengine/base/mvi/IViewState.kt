/*
 * Marker interface for view state types; it declares no members.
 */
package com.ralbetec.android.gameengine.base.mvi

interface IViewState

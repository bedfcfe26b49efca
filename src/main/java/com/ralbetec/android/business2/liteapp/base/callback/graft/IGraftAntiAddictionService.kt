/*
 * Marker interface that declares no members.
 */
package com.ralbetec.android.business2.liteapp.base.callback.graft

interface IGraftAntiAddictionService

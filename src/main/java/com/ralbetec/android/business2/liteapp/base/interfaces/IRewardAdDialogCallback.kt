/*
 * Callback type for the reward ad dialog, declaring no members.
 */
package com.ralbetec.android.business2.liteapp.base.interfaces

interface IRewardAdDialogCallback

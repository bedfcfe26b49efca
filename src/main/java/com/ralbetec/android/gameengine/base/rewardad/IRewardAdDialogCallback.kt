package com.ralbetec.android.gameengine.base.rewardad

/**
 * 描述:激励广告回调接口
 */
interface IRewardAdDialogCallback

/*
 * Empty nested marker classes for reward events, created without any RewardEvent instance.
 */
package com.ralbetec.jalnoren.recommend.overseas.base.main.event

class RewardEvent {

    class RewardLoadEvent

    class RewardFailEvent


    class RewardGetEvent

    class RewardRefreshEvent

    class RewardCloseEvent
}

/*
 * Event object describing an ad being shown or closed. It is tagged with the ad format and a
 * reward flag, its fields are public and mutable, and toString prints all three.
 */
package com.jalnoren.color.utils.rxbus.event;

/**
 * @desc 广告事件
 */
public class AdEvent {

    public Action action;
    public Type type;

    public AdEvent(Action action, Type type) {
        this.action = action;
        this.type = type;
    }

    /**
     * Use this constructor when the reward outcome matters; the two-argument one leaves reward at
     * its default false.
     */
    public AdEvent(Action action, Type type, boolean reward) {
        this(action, type);
        this.reward = reward;
    }

    /**
     * True only for Action.Close, so a Show event for any ad type returns false.
     */
    public boolean isClose() {
        return action == Action.Close;
    }

    public enum Action {
        Show, // 显示
        Close, // 关闭
    }

    public enum Type {
        Banner, // 横幅广告
        Interstitial, // 插页式广告
        Reward,
        InterstitialToReward
    }

    public boolean reward;

    @Override
    public String toString() {
        return "AdEvent{" +
                "action=" + action +
                ", type=" + type +
                ", isReward=" + reward +
                '}';
    }
}

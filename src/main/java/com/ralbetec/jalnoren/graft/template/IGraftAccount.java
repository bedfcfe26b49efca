/*
 * Account state a grafted product exposes: login, membership, readiness and logout.
 */
package com.ralbetec.jalnoren.graft.template;

public interface IGraftAccount {
    boolean isLogin();

    boolean isVip();

    boolean isAccountReady();

    void logout();
}

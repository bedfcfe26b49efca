/*
 * Maps account interface names to calls on the account route service. Queries such as login state,
 * member status and account ID return the service's value as the result. Actions such as showing
 * login or spending reward rights report success after the call. toMemberCenter sets a result only
 * when the service returns true; otherwise, as with an unmatched name, the request's response is
 * left untouched.
 */
package com.jalnoren.bbmodule.system.route.routetable;

import com.jalnoren.bbmodule.system.route.BBRouteConstant;
import com.jalnoren.bbmodule.system.route.BBRouteRequest;
import com.ralbetec.android.gameprotocol.GameProtocolManager;

/**
 * Description : 账号路由表
 */
public class AccountRouteTable extends BBRouteTable {

    public AccountRouteTable(String classify) {
        super(classify);
    }

    @Override
    public void startMatchInterface(BBRouteRequest bbRouteRequest) {
        // The request has to be stored before any handler reads parameters or sets a result.
        super.startMatchInterface(bbRouteRequest);
        switch (bbRouteRequest.interfaceName) {
            case "showLogin":
                showLogin();
                break;
            case "getAccountId":
                getAccountId();
                break;
            case "toMemberCenter":
                toMemberCenter();
                break;
            case "isMembers":
                isMembers();
                break;
            case "costRewardRights":
                costRewardRights();
                break;
            case "isLogin":
                isLogin();
                break;
        }
    }

    /**
     * 返回是否登陆
     */
    private void isLogin() {
        setResult(GameProtocolManager.getInstance().getAccountRouteService().isLogin());
    }

    /**
     * 返回是否会员
     */
    private void isMembers() {
        // Either flag counts, so a VIP or a reward member both yield true. The singleton is
        // queried once per flag, and the second query is skipped when isVip is already true.
        setResult(GameProtocolManager.getInstance().getAccountRouteService().isVip()
                || GameProtocolManager.getInstance().getAccountRouteService().isRewardMember());
    }

    /**
     * 消耗权益卡
     */
    private void costRewardRights() {
        GameProtocolManager.getInstance().getAccountRouteService().costRewardRights();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 返回账号ID
     */
    private void getAccountId() {
        setResult(GameProtocolManager.getInstance().getAccountRouteService().getAccountId());
    }

    /**
     * 显示登陆界面
     */
    private void showLogin() {
        GameProtocolManager.getInstance().getAccountRouteService().showLogin();
        setResult(BBRouteConstant.getRequestSuccess());
    }

    /**
     * 跳转会员中心
     */
    private void toMemberCenter() {
        // The source defaults to an empty string when absent. When the service returns false, no
        // result is set at all, not even an error.
        if (GameProtocolManager.getInstance().getAccountRouteService().toMemberCenter(getStringParam("source", ""))) {
            setResult(BBRouteConstant.getRequestSuccess());
        }
    }


}

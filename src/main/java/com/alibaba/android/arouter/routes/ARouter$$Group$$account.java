/*
 * Registers the seven screens of the account group: login by email or by code, registration,
 * password setting, account info, the member center and its refund introduction. Each put binds a
 * path key to an Activity class inside a RouteMeta, so a caller that navigates by that path opens
 * that screen. Entries are independent of each other, and a second put of the same key would
 * replace the first.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.jalnoren.recommend.overseas.account.member.ui.AccountInfoActivity;
import com.ralbetec.jalnoren.recommend.overseas.account.member.ui.AccountRegisterActivity;
import com.ralbetec.jalnoren.recommend.overseas.account.member.ui.LoginByCodeActivity;
import com.ralbetec.jalnoren.recommend.overseas.account.member.ui.LoginByEmailActivity;
import com.ralbetec.jalnoren.recommend.overseas.account.member.ui.PasswordSetActivity;
import com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.MemberCenterActivity;
import com.ralbetec.jalnoren.recommend.overseas.account.vip.ui.OrderRefundIntroductionsActivity;

import java.util.Map;

public class ARouter$$Group$$account implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/account/info", RouteMeta.build(RouteType.ACTIVITY, AccountInfoActivity.class, "/account/info", "account", null, -1, -2147483648));
    // The path "/account/login" opens LoginByEmailActivity; the code login is reached through
    // "/account/verify" further down.
    atlas.put("/account/login", RouteMeta.build(RouteType.ACTIVITY, LoginByEmailActivity.class, "/account/login", "account", null, -1, -2147483648));
    atlas.put("/account/membercenter", RouteMeta.build(RouteType.ACTIVITY, MemberCenterActivity.class, "/account/membercenter", "account", null, -1, -2147483648));
    // This longer path under "/account/membercenter" is its own flat key and is not nested under
    // the member center entry, so either one can change alone.
    atlas.put("/account/membercenter/order/refund", RouteMeta.build(RouteType.ACTIVITY, OrderRefundIntroductionsActivity.class, "/account/membercenter/order/refund", "account", null, -1, -2147483648));
    atlas.put("/account/password/modify", RouteMeta.build(RouteType.ACTIVITY, PasswordSetActivity.class, "/account/password/modify", "account", null, -1, -2147483648));
    atlas.put("/account/register", RouteMeta.build(RouteType.ACTIVITY, AccountRegisterActivity.class, "/account/register", "account", null, -1, -2147483648));
    atlas.put("/account/verify", RouteMeta.build(RouteType.ACTIVITY, LoginByCodeActivity.class, "/account/verify", "account", null, -1, -2147483648));
  }
}

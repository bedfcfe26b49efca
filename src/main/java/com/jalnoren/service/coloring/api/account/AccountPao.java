/*
 * Asks the account module, resolved lazily and cached statically, whether the user is VIP, and
 * answers false when that module is unavailable or fails.
 */
package com.jalnoren.service.coloring.api.account;

import com.jalnoren.learnenglish.component.service.aroter.ARouteModuleManager;
import com.jalnoren.service.coloring.api.arouter.ARoutePathConstant;
import com.jalnoren.service.coloring.api.graft.coloring.GraftColoringPao;

public class AccountPao {
    private static IAccount account;

    private static IAccount getAccount() {
        // Once a provider is cached, the isOtherApp route choice stays fixed. A null provider
        // leaves the field null, so the next call looks it up again.
        if (account == null) {
            String path;
            if (GraftColoringPao.isOtherApp()) {
                path = ARoutePathConstant.PLUGIN_GRAFT_ACCOUNT;
            } else {
                path = ARoutePathConstant.PLUGIN_ACCOUNT;
            }
            account = (IAccount) ARouteModuleManager.getInstance().getProvider(path);
        }
        return account;
    }

    public static boolean isVipUser() {
        // Any Throwable, including one from the lookup, is printed and counts as non-VIP.
        try {
            IAccount account = getAccount();
            if (account != null) {
                return account.isVip();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }
}

/*
 * Exposes the graft framework's VIP state to the coloring service under the route
 * /Color_Graft/Account; permission agreement needs no setup here.
 */
package com.jalnoren.color.graft.api;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnoren.service.coloring.api.account.IAccount;
import com.ralbetec.jalnoren.graft.BBGraftManagerImpl;

@Route(path = "/Color_Graft/Account")
public class PluginGraftAccount implements IAccount {
    @Override
    public void permissionAgreeInit() {

    }

    @Override
    public boolean isVip() {
        return BBGraftManagerImpl.getInstance().isVip();
    }
}

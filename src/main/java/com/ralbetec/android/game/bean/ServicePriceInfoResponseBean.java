/*
 * Wraps a list of MiniProgramPriceInfoBean entries under policyList; the list stays null until
 * set.
 */
package com.ralbetec.android.game.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ServicePriceInfoResponseBean {
    private List<MiniProgramPriceInfoBean> policyList;

    public List<MiniProgramPriceInfoBean> getPolicyList() {
        return policyList;
    }

    public void setPolicyList(List<MiniProgramPriceInfoBean> policyList) {
        this.policyList = policyList;
    }
}

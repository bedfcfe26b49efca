/*
 * Receives a raw map of binding accounts on success.
 */
package com.ralbetec.android.business2.usercenter.base.callbacks;

import java.util.Map;

public interface OnGetBindListDetailCallback extends OnBaseCallback {
    void onSuccess(Map bindingAccountMap);
}

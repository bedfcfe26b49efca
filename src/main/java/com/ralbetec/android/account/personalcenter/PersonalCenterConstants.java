/*
 * Constants class that adds nothing and only inherits AccountCenterConstants.
 */
package com.ralbetec.android.account.personalcenter;

import com.ralbetec.android.account.base.AccountCenterConstants;

public  class PersonalCenterConstants  extends AccountCenterConstants {


}

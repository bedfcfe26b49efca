/*
 * Redeclares the V2 methods; the factory builds AccountServiceV3 when the version is 3.
 */
package com.ralbetec.android.game.adapter.account;

public interface IAccountServiceSendV3 extends IAccountServiceSendV2 {
  @Override
  int getVersion();

  @Override
  void setLoginState(AccountServiceReceive receive);
}

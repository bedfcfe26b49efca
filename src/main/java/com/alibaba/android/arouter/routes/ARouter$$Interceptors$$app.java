/*
 * Registers AdInterstitialInterceptor for the app module under the key 50, its priority. The
 * router runs its interceptors in priority order before completing a navigation.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.ralbetec.jalnoren.recommend.overseas.arouterinterceptor.AdInterstitialInterceptor;

import java.util.Map;

public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(50, AdInterstitialInterceptor.class);
  }
}

/*
 * Builds the NavigationService that matches the version reported by send. Version 2 yields
 * NavigationServiceV2, and any other value yields the base class. A null send is replaced by a
 * do-nothing implementation whose version is 1. The navigation listener is attached to send before
 * the service is returned, so the base exit can forward to it.
 */
package com.ralbetec.android.game.adapter.navigation;

import com.ralbetec.android.base.util.L;
import com.ralbetec.android.game.interfaces.INavOperateListener;

public class NavigationServiceFactory {

	public static NavigationService newInstance(INavigationServiceSend send, INavOperateListener navigationListener) {
		if (send == null) {
			L.error("未注册NavigationService,使用默认NavigationService");
			send = createDefaultNavigationServiceSend();
		}
		NavigationService navigationService;
		int version = send.getVersion();
		switch (version) {
			case 2:
				navigationService = new NavigationServiceV2(send);
				break;
			default:
				navigationService = new NavigationService(send);
				break;
		}
		send.setNavOperationListener(navigationListener);
		return navigationService;
	}

	private static INavigationServiceSend createDefaultNavigationServiceSend() {
		// Every method is empty, including exit, so the listener attached later is never reached
		// through this object.
		return new INavigationServiceSend() {
			@Override
			public void exit() {

			}

			@Override
			public void show(String page, boolean needResult, String params, NavigationServiceReceive receive) {

			}

			@Override
			public void showOfReplace(String page, String params) {

			}
		};
	}
}

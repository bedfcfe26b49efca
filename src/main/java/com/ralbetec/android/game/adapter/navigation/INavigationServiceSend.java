package com.ralbetec.android.game.adapter.navigation;

import com.ralbetec.android.game.interfaces.INavOperateListener;
import com.ralbetec.jalnoren.jianmu.ServiceVersionGetter;

/**
 * getVersion decides which service NavigationServiceFactory wraps around an implementation: 2
 * gives NavigationServiceV2, any other value gives NavigationService.
 */
public abstract class INavigationServiceSend implements ServiceVersionGetter {

	private INavOperateListener navOperateListener = null;

	/**
	 * 页面跳转
	 *
	 * @param page       页面名称
	 * @param needResult 是否需要等待结果
	 * @param params     跳转携带参数
	 * @param receive    接收页面返回的结果
	 */
	protected abstract void show(String page, boolean needResult, String params, NavigationServiceReceive receive);

	/**
	 * 页面跳转,并关闭当前页面
	 *
	 * @param page       页面名称
	 * @param params     跳转携带参数
	 */
	protected abstract void showOfReplace(String page, String params);

	/**
	 * 退出
	 */
	protected void exit() {
		// The listener is set by the factory after construction and may be null, in which case
		// exit does nothing.
		if (navOperateListener != null) {
			navOperateListener.exit();
		}
	}

	public void setNavOperationListener(INavOperateListener navOperateListener) {
		this.navOperateListener = navOperateListener;
	}

	/**
	 * 版本号
	 * @return 版本号
	 */
	@Override
	public int getVersion() {
		return 1;
	}
}

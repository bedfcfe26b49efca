/*
 * Routes a URL string through a fixed, ordered handler list that the static block builds once:
 * deeplink proxy, then JalnoRen protocol, then http(s). dispatch offers the route to each handler
 * that claims it until one reports success. handleRoute commits to the first claimant only and
 * turns its exceptions into false.
 */
package com.jalnoren.color.utils.scheme;

import android.text.TextUtils;

import com.jalnoren.color.utils.log.KidsLogTag;
import com.jalnoren.color.utils.log.KidsLogUtil;
import com.jalnoren.color.utils.scheme.handler.JalnoRenRouteHandler;
import com.jalnoren.color.utils.scheme.handler.DeeplinkProxyHandler;
import com.jalnoren.color.utils.scheme.handler.HttpRouteHandler;
import com.jalnoren.color.utils.scheme.handler.IKidsRouteHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 路由调度器&路由管理类
 */
public class KidsRouteUtil {

	/**
	 * Order matters, because both lookups walk the list front to back and an earlier handler wins
	 * any route that several could claim.
	 */
	private static final List<IKidsRouteHandler> handlers = new ArrayList<>();

	static {
		// 调度顺序：DeeplinkProxyHandler->JalnoRenRouteHandler->HttpRouteHandler
		handlers.add(new DeeplinkProxyHandler());
		// 代理给 JalnoRen 服务的协议处理
		handlers.add(new JalnoRenRouteHandler());
		// http(s)协议处理
		handlers.add(new HttpRouteHandler());
	}

	/**
	 * 路由调度
	 *
	 * @param route 路由 url
	 * @return boolean
	 */
	public static boolean dispatch(String route) {
		// 遍历思想，按顺序轮询 IKidsRouteHandler 对 route 进行处理
		KidsLogUtil.log(KidsLogTag.Scheme, "Route Dispatch: %s", route);
		// 复制一份列表再遍历，避免遍历时列表被修改
		for (IKidsRouteHandler handler : new ArrayList<>(handlers)) {
			// When a claiming handler returns false, the loop moves on, so a route can fall
			// through to a later handler. Exceptions from canHandle or handle are not caught here
			// and reach the caller.
			if (handler.canHandle(route) && handler.handle(route)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 查找路由处理器
	 *
	 * @param route 路由 url
	 * @return IKidsRouteHandler
	 */
	private static IKidsRouteHandler findHandler(String route) {
		// Null or empty routes return null here before any handler's canHandle sees them, so
		// handleRoute reports false for them.
		if (TextUtils.isEmpty(route)) {
			return null;
		}
		for (IKidsRouteHandler handler : handlers) {
			if (handler.canHandle(route)) {
				return handler;
			}
		}
		return null;
	}

	/**
	 * 处理路由
	 *
	 * @param route 路由 url
	 * @return boolean
	 */
	public static boolean handleRoute(String route) {
		// Unlike dispatch, there is no fallback: if this handler returns false or throws, later
		// handlers that also match are never tried.
		IKidsRouteHandler handler = findHandler(route);
		if (handler == null) {
			// 未支持的 route 路由处理
			return false;
		}
		try {
            return handler.handle(route);
        } catch (Exception e) {
		    KidsLogUtil.logException(e);
		    return false;
        }
	}

}

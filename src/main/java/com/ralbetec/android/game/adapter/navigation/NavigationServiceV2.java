/*
 * Adds a "navigateToMiniProgram" call on top of NavigationService, but only when send is an
 * INavigationServiceSendV2. Every other case falls through to the base dispatch. The request goes
 * to the server through BBGame as message 1228, carrying the program id and params. AcceptHandler
 * runs on the main looper and answers the saved callback: a 1229 reply gives a plain result, and a
 * 1230 reply gives a failure with the message's "desc" string.
 */
package com.ralbetec.android.game.adapter.navigation;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ralbetec.android.game.BBGame;
import com.ralbetec.android.game.interfaces.IServiceConnectListener;
import com.ralbetec.jalnoren.jianmu.InvokeResult;

public class NavigationServiceV2 extends NavigationService {
	private Messenger acceptMessenger;

	public NavigationServiceV2(INavigationServiceSend send) {
		super(send);
	}

	private void navigateToMiniProgram(String params, InvokeResult result) {
		String gameId = getValue(params, "programId");
		// A missing or empty programId fails at once without contacting the server.
		if (TextUtils.isEmpty(gameId)) {
			result.reply("navigate_to_MiniProgram_fail", "empty_programId", null);
		} else {
			AcceptHandler acceptHandler = new AcceptHandler(Looper.getMainLooper());
			acceptHandler.openGameCallback = result;
			// The messenger is kept in a field, replacing any earlier one, and travels as replyTo
			// so the server's answer reaches this handler.
			acceptMessenger = new Messenger(acceptHandler);
			String otherParams = getValue(params, "params");
			Message message = Message.obtain();
			// 请求服务端打开小程序,结果通过 replyTo 回传
			message.what = 1228;
			Bundle bundle = new Bundle();
			bundle.putString("game_id", gameId);
			bundle.putString("params", otherParams);
			message.setData(bundle);
			message.replyTo = acceptMessenger;
			BBGame.getInstance().sendMsgToServer(message, new IServiceConnectListener() {
				@Override
				public void onDisconnect() {
					// If the service connection drops, the caller gets a failure reply instead of
					// waiting forever.
					result.reply("navigate_to_MiniProgram_fail", "service_disconnect", "");
				}
			});
		}
	}

	@Override
	public void onMethodCall(String method, String arg, InvokeResult resultCallback) {
		INavigationServiceSend send = this.send;
		// With a send that is not V2, navigateToMiniProgram reaches the base class as an unknown
		// method and the callback is finished.
		if (send == null || !(send instanceof INavigationServiceSendV2)) {
			super.onMethodCall(method, arg, resultCallback);
			return;
		}
		switch (method) {
			case "navigateToMiniProgram":
				navigateToMiniProgram(arg, resultCallback);
				break;
			default:
				super.onMethodCall(method, arg, resultCallback);
				break;
		}
	}

	public static class AcceptHandler extends Handler {
		public InvokeResult openGameCallback;

		public AcceptHandler(@NonNull Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(@NonNull Message msg) {
			switch (msg.what) {
				case 1229:
					if (openGameCallback != null) {
						openGameCallback.replyResult(null);
					}
					// The callback is cleared after the first answer, so later messages for the
					// same request are ignored.
					openGameCallback = null;
					break;
				case 1230:
					if (openGameCallback != null) {
						openGameCallback.reply("navigate_to_MiniProgram_fail", msg.getData().getString("desc"), null);
					}
					openGameCallback = null;

					break;
			}
		}
	}
}

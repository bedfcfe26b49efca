/*
 * Shows a native alert dialog over the current Unity activity, building it inside runOnUiThread
 * because dialogs must be created on the UI thread. The positive button always appears; the
 * negative one appears only for a non-null, non-empty label. Both buttons report the clicked
 * button constant to the same OnClickListener through onClick2, so the callback tells them apart
 * by value, for example DialogInterface.BUTTON_POSITIVE (-1) or BUTTON_NEGATIVE (-2).
 */
package com.ralbetec.jalnoren.plugins;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

public class PluginAlertDialog {

	/**
	 * 弹出框
	 * @param title 标题
	 * @param message 信息内容
	 * @param positiveMessage yes文字
	 * @param negativeMessage no文字
	 * @param listener 响应listener
	 */
	public static void showAlertDialog(final String title, final String message, final CharSequence positiveMessage, final CharSequence negativeMessage, final OnClickListener listener) {
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(UnityPlayer.currentActivity)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(title)
						.setMessage(message)
						.setPositiveButton(positiveMessage, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
								if (listener != null) {
									listener.onClick2(whichButton);
								}
							}

						});
				if (negativeMessage != null && !negativeMessage.equals("")) {
					builder.setNegativeButton(negativeMessage, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							if (listener != null) {
								listener.onClick2(whichButton);
							}
						}

					});
				}
				builder.show();
			}
		});
	}

	/**
	 * 弹出框点击回调
	 */
	public interface OnClickListener {
		/**
		 * 点击弹出框事件
		 * @param buttonType buttonType
		 */
		void onClick2(int buttonType);
	}
}

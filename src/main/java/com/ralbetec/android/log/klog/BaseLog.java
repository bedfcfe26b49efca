/*
 * Writes a message to Android's Log at a numbered level, split into pieces of at most 4000
 * characters.
 */
package com.ralbetec.android.log.klog;

import android.util.Log;

public class BaseLog {

	public static void printChunked(final int type, final String tag, final String msg) {
		int index = 0;
		int maxLength = 4000;
		// Example: 9000 characters give countOfSub 2, printing characters 0-3999, 4000-7999 and
		// then the last 1000; exactly 8000 characters print two full pieces and then an empty
		// line.
		int countOfSub = msg.length() / maxLength;
		if (countOfSub > 0) {
			for (int i = 0; i < countOfSub; i++) {
				String sub = msg.substring(index, index + maxLength);
				printLine(type, tag, sub);
				index += maxLength;
			}
			printLine(type, tag, msg.substring(index, msg.length()));
		} else {
			printLine(type, tag, msg);
		}
	}

	// Levels: 1 verbose, 2 debug, 3 info, 4 warn, 5 error, 6 assert
	private static void printLine(int type, String tag, String msg) {
		// Levels outside 1-6 print nothing; case 6 falls into default, which only breaks.
		switch (type) {
		case 1:
			Log.v(tag, msg);
			break;
		case 2:
			Log.d(tag, msg);
			break;
		case 3:
			Log.i(tag, msg);
			break;
		case 4:
			Log.w(tag, msg);
			break;
		case 5:
			Log.e(tag, msg);
			break;
		case 6:
			Log.wtf(tag, msg);
		default:
			break;
		}
	}

}

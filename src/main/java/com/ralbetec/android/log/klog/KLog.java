package com.ralbetec.android.log.klog;

import android.text.TextUtils;

public final class KLog {

	private static String tag;
	private static boolean useDefaultTag = true;
	private static boolean logEnabled = true;
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

	/**
	 * output info level log.
	 */
	public static void info(Object msg) {
		printLog(3, null, msg);
	}

	/**
	 * output info level log with special tag.
	 *
	 * @param tag specially tag of Custom
	 */
	public static void infoWithTag(String tag, Object... msg) {
		printLog(3, tag, msg);
	}

	/**
	 * output debug level log.
	 */
	public static void debug(Object msg) {
		printLog(2, null, msg);
	}

	/**
	 * output debug level log with special tag.
	 *
	 * @param tag specially tag of Custom
	 */
	public static void debugWithTag(String tag, Object... msg) {
		printLog(2, tag, msg);
	}


	/**
	 * output error level log.
	 */
	public static void error(Object msg) {
		printLog(5, null, msg);
	}

	/**
	 * output error level log with special tag.
	 *
	 * @param tag specially tag of Custom
	 */
	public static void errorWithTag(String tag, Object... msg) {
		printLog(5, tag, msg);
	}

	/**
	 * output warn level log with special tag.
	 *
	 * @param tag specially tag of Custom
	 */
	public static void warnWithTag(String tag, Object... msg) {
		printLog(4, tag, msg);
	}

	/**
	 * enable false silences every level. A null or empty customTag keeps the default "KLog" tag.
	 */
	public static void init(boolean enable, String customTag) {
		logEnabled = enable;
		tag = customTag;
		useDefaultTag = TextUtils.isEmpty(tag);
	}

	/**
	 * args must hold at least one element. A single argument prints as its toString or "null".
	 * Several give one line each, so (a, null) becomes "\nParam[0] = a\nParam[1] = null\n".
	 */
	private static String buildMessage(Object... args) {
		// Params more than one
		if (args.length > 1) {
			StringBuilder builder = new StringBuilder();
			builder.append("\n");
			for (int i = 0; i < args.length; i++) {
				Object value = args[i];
				if (value == null) {

					builder.append("Param")
							.append("[")
							.append(i)
							.append("]")
							.append(" = ")
							.append("null")
							.append("\n");
				} else {
					builder.append("Param")
							.append("[")
							.append(i)
							.append("]")
							.append(" = ")
							.append(value.toString())
							.append("\n");
				}
			}
			return builder.toString();
		} else {
			Object message = args[0];
			return message == null ? "null" : message.toString();
		}
	}

	// Types: 1-6 plain levels (verbose to assert), 7 json, 8 xml
	private static void printLog(int type, String tagStr, Object... objects) {

		// Checked first, so a disabled logger skips the stack walk.
		if (!logEnabled) {
			return;
		}
		// get tag from class name
		String[] contents = buildTraceInfo(7, tagStr, objects);
		String tag = contents[0];
		String msg = contents[1];
		String headString = contents[2];

		// Types outside 1 to 8 are dropped silently.
		switch (type) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				BaseLog.printChunked(type, tag, msg);
				break;
			case 7:
				JsonLog.printJson(tag, msg, headString);
				break;
			case 8:
				XmlLog.printXml(tag, msg, headString);
				break;
		}
	}

	/**
	 * Builds the tag, the message and the caller location header.
	 *
	 * @param depth stack depth of the calling frame
	 */
	private static String[] buildTraceInfo(int depth, String tagStr, Object... objects) {

		// depth counts frames from the top of this thread's stack. Adding or removing a wrapper
		// call between the user's code and this method shifts which frame is reported.
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		StackTraceElement targetElement = stackTrace[depth];
		String className = targetElement.getClassName();
		// Keeps the simple name, so com.a.Foo$1 becomes Foo$1.java and then Foo.java below. Inner
		// and anonymous classes therefore report their outer file.
		String[] classNameInfo = className.split("\\.");
		if (classNameInfo.length > 0) {
			className = classNameInfo[classNameInfo.length - 1] + ".java";
		}

		if (className.contains("$")) {
			className = className.split("\\$")[0] + ".java";
		}

		String methodName = targetElement.getMethodName();
		int lineNumber = targetElement.getLineNumber();

		// A negative line number means unknown and is shown as 0.
		if (lineNumber < 0) {
			lineNumber = 0;
		}

		String tag = (tagStr == null ? className : tagStr);

		// An empty tag falls back to the tag given to init, or to "KLog" if none was given.
		if (TextUtils.isEmpty(tag)) {
			tag = useDefaultTag ? "KLog" : KLog.tag;
		}

		// With no message arguments, the tag itself becomes the message.
		String msg = (objects == null) ? "Log with null object" : objects.length == 0 ? buildMessage(tag) : buildMessage(objects);
		// Produces, for example, "[ (Foo.java:42)#bar ] ".
		String headString = "[ (" + className + ":" + lineNumber + ")#" + methodName + " ] ";
		return new String[]{tag, msg, headString};
	}

}

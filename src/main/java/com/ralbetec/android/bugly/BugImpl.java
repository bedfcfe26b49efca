/*
 * Sends logs, caught exceptions and test crashes to the Bugly CrashReport library. init builds a
 * UserStrategy from the builder and the app's package info, then starts the library. Log calls
 * reach BuglyLog only when the builder enabled debug mode. The report methods call the library
 * directly with no check of their own.
 */
package com.ralbetec.android.bugly;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

public class BugImpl implements IBBBug {

	/**
	 * Copied from builder.debugMode in init; while false, log calls are dropped.
	 */
	private boolean logEnabled = false;

	@Override
	public void testCrash() {
		CrashReport.testJavaCrash();
	}

	@Override
	public void d(String tag, String msg) {
		if (logEnabled) {
			BuglyLog.d(tag, msg);
		}
	}

	@Override
	public void i(String tag, String msg) {
		if (logEnabled) {
			BuglyLog.i(tag, msg);
		}
	}

	@Override
	public void init(Context application, BBBugger.Builder builder) {
		// A null context leaves the library unstarted and logging off.
		if (application == null) {
			return;
		}
		// Passes the app-wide context to the library rather than whatever component the caller
		// gave.
		application = application.getApplicationContext();
		CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
		strategy.setAppChannel(builder.channel);
		strategy.setAppVersion(getAppVersionName(application));
		strategy.setAppPackageName(application.getPackageName());
		strategy.setUploadProcess(builder.uploadProcess);
		logEnabled = builder.debugMode;
		CrashReport.initCrashReport(application, builder.appId, builder.debugMode, strategy);
	}

	@Override
	public void reportException(Throwable e) {
		CrashReport.postCatchedException(e);
	}

	@Override
	public void reportExceptionMessage(int ecode, String emsg, String crashName, String detail, Map<String, String> map) {
		CrashReport.postException(ecode, emsg, crashName, detail, map);
	}

	@Override
	public void reportExceptionMessage(String errMsg, Map<String, String> map) {
		// The short form fills in category 5, crash name "default" and an empty detail.
		CrashReport.postException(5, errMsg, "default", "", map);
	}

	@Override
	public void v(String tag, String msg) {
		if (logEnabled) {
			BuglyLog.v(tag, msg);
		}
	}

	@Override
	public void w(String tag, String msg) {
		if (logEnabled) {
			BuglyLog.w(tag, msg);
		}
	}

	@Override
	public void e(String tag, String msg) {
		if (logEnabled) {
			BuglyLog.e(tag, msg);
		}
	}

	@Override
	public void destroy() {
		CrashReport.closeBugly();
	}

	/**
	 * Returns "" if the package lookup throws; the exception is only printed.
	 */
	private String getAppVersionName(Context context) {
		String versionName = "";
		try {
			PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pkg.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}
}

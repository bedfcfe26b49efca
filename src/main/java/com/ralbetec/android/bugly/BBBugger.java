/*
 * Wraps a crash-reporting backend in a process-wide singleton that sends log and exception calls
 * to one IBBBug implementation kept in static state. Callers get the singleton and may
 * registBugImpl a custom backend. They then call init with a Builder, which picks the backend,
 * adjusts the builder from the module's debug flag and host channel, starts the backend and
 * registers the module. Before init finishes and after release, every forwarding method does
 * nothing.
 */
package com.ralbetec.android.bugly;

import android.content.Context;
import android.text.TextUtils;

import com.ralbetec.android.base.BBModuleManager;
import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.ModuleExistException;

import java.util.Map;

/**
 * Bugly
 */
public class BBBugger extends BaseModule implements IBBBug {

    /**
     * Created lazily by getInstance using double-checked locking; volatile stops other threads
     * from seeing a half-built instance.
     */
    private volatile static BBBugger instance;
    /**
     * Backend that every forwarding method calls; set by registBugImpl or initImpl, and cleared by
     * release.
     */
    private volatile static IBBBug mImpl;
    /**
     * Gates all forwarding methods; it is set only at the end of init, so a backend whose init
     * throws leaves the wrapper inactive.
     */
    private volatile static boolean hasInit;

    public static final int SUPPORT_BUG_BUGLY = 1;
    public static final int SUPPORT_BUG_YOUM = 2;

    private BBBugger(Context context, boolean isDebug, String mHostChannel) {
        super(context, isDebug, mHostChannel);
    }

    /**
     * The arguments matter only on the first call; later calls return the existing instance
     * whatever they pass.
     */
    public static BBBugger getInstance(Context context, boolean isDebug, String mHostChannel) {
        if (instance == null) {
            synchronized (BBBugger.class) {
                if (instance == null) {
					instance = new BBBugger(context, isDebug, mHostChannel);
				}
            }
        }
        return instance;
    }

	/**
	 * A backend already set, for example by registBugImpl, wins over bugType. Otherwise type 0
	 * (the Builder default) or 1 gives BugImpl, and any other value leaves mImpl unchanged.
	 */
	private static IBBBug initImpl(int bugType) {
		if (mImpl != null) {
			return mImpl;
		}

		switch (bugType) {
			case 0:
			case SUPPORT_BUG_BUGLY:
				mImpl = new BugImpl();
				break;
			default:
				break;
		}
		return mImpl;
	}

    @Override
    public void init(Context context, Builder builder) {
        // Repeat calls are ignored, so the first Builder's settings stay until release.
        if (hasInit) {
            return;
        }
        mImpl = initImpl(builder.implType);
        // In a non-debug host, debug mode is forced off even if the builder asked for it; in a
        // debug host the builder's value is kept.
        if (!isDebug) {
            builder.setDebugMode(false);
        }
        // A non-empty host channel overrides any channel already set on the builder.
        if (!TextUtils.isEmpty(mHostChannel)) {
            builder.setChannel(mHostChannel);
        }

        mImpl.init(context, builder);
        // A ModuleExistException is only printed, and init still marks itself done.
        try {
            BBModuleManager.register(getModuleName(), instance);
        } catch (ModuleExistException e) {
            e.printStackTrace();
        }
        hasInit = true;
    }

    /**
     * Takes effect only before init; initImpl then keeps this backend instead of building BugImpl.
     */
    public void registBugImpl(IBBBug bugImpl) {
        if (hasInit) {
            return;
        }
        mImpl = bugImpl;
    }

    @Override
    public String desc() {
        if (isDebug) {
            return "";
        } else {
            return null;
        }
    }

    @Override
    public void d(String tag, String msg) {
        if (hasInit) {
            mImpl.d(tag, msg);
        }
    }

    @Override
    public void v(String tag, String msg) {
        if (hasInit) {
            mImpl.v(tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg) {
        if (hasInit) {
            mImpl.i(tag, msg);
        }
    }

    @Override
    public void w(String tag, String msg) {
        if (hasInit) {
            mImpl.w(tag, msg);
        }
    }

    @Override
    public void e(String tag, String msg) {
        if (hasInit) {
            mImpl.e(tag, msg);
        }
    }

    @Override
    public void testCrash() {
        if (!hasInit) return;
        mImpl.testCrash();
    }

    @Override
    public void reportException(Throwable e) {
        if (!hasInit) return;
        mImpl.reportException(e);
    }

    @Override
    public void reportExceptionMessage(int ecode, String emsg, String crashName, String detail, Map<String, String> map) {
        if (!hasInit) return;
        mImpl.reportExceptionMessage(ecode, emsg, crashName, detail, map);
    }

    @Override
    public void reportExceptionMessage(String errMsg, Map<String, String> map) {
        if (!hasInit) return;
        mImpl.reportExceptionMessage(errMsg, map);
    }

    @Override
    public void destroy() {
        release();
    }

    @Override
    public void release() {
        // Clearing mImpl and hasInit lets a later init choose and start a backend again; the
        // singleton itself stays.
        if (!hasInit) {
            return;
        }
        mImpl.destroy();
        mImpl = null;
        hasInit = false;
    }

    /**
     * Settings handed to the backend's init. implType stays 0 and uploadProcess stays false unless
     * code in this package writes the fields directly, since no setter exists for them.
     */
    public final static class Builder {
        int implType;
        String channel;
        String appId;
        boolean debugMode;
        boolean uploadProcess;

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

    }

	@Override
	public String getModuleName() {
		// Name under which init registers this module with BBModuleManager.
		return "bugly";
	}

	@Override
	public int getModuleVersion() {
		return 10000;
	}

	@Override
	public String[] listDependencies() {
		return null;
	}

	/**
	 * Returns the wrapper itself, so module lookups go through its hasInit checks.
	 */
	@Override
	public Object getIModuleImpl() {
		return this;
	}
}

/*
 * Gives static entry points for graft products, each keyed by a product name such as "GRAFT_ABC",
 * and forwards them to whichever IGraftManager getInstance returns. Until setImpl installs one,
 * that is a built-in instance of this class. Its methods do nothing and return false or null, so
 * every enable check is false and every open helper does nothing. openGraftMainProcess does not
 * run its logging body directly; it hands that body to the IPCIntercept aspect as a closure.
 */
package com.ralbetec.jalnoren.graft;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.ralbetec.android.ipc.annotation.IPCAnnotation;
import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.graft.template.IGraftManager;
import com.ralbetec.jalnoren.graft.template.IGraftProductManager;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class BBGraftManager implements IGraftManager {
    /**
     * Fallback manager, created in the static initializer after the join-point setup.
     */
    private static final IGraftManager defaultInstance;
    /**
     * Installed manager; null until setImpl is called, and setImpl(null) sends callers back to the
     * fallback.
     */
    private static IGraftManager impl;
    /**
     * Static description of openGraftMainProcess, reused each time that method builds its join
     * point.
     */
    private static JoinPoint.StaticPart openGraftMainProcessPoint;

    static {
        // Must run before any call to openGraftMainProcess, which reads openGraftMainProcessPoint
        // to make its join point.
        ajc$preClinit();
        defaultInstance = new BBGraftManager();
    }

    public static boolean abcEnable() {
        return getInstance().enable("GRAFT_ABC");
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("BBGraftManager.java", BBGraftManager.class);
        openGraftMainProcessPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "openGraftMainProcess", "com.ralbetec.jalnoren.graft.BBGraftManager", "", "", "", "void"), 250);
    }

    public static IGraftProductManager getABCManager() {
        return getInstance().getProductManager("GRAFT_ABC");
    }

    public static IGraftProductManager getHqyManager() {
        return getInstance().getProductManager("GRAFT_HQY");
    }

    public static IGraftManager getInstance() {
        // Read into a local once, so the null check and the return use the same value even if impl
        // changes in between.
        IGraftManager manager = impl;
        return manager != null ? manager : defaultInstance;
    }

    public static IGraftProductManager getJigsawManager() {
        return getInstance().getProductManager("GRAFT_JIGSAW");
    }

    public static IGraftProductManager getMathManager() {
        return getInstance().getProductManager("GRAFT_MATH");
    }

    public static IGraftProductManager getPrincessManager() {
        return getInstance().getProductManager("GRAFT_PRINCESS");
    }

    public static boolean hqyEnable() {
        return getInstance().enable("GRAFT_HQY");
    }

    public static boolean isAvailableProcess() {
        // Passes a null process name; the installed manager decides what that means, and the
        // fallback returns false.
        return getInstance().isAvailableProcess(null);
    }

    public static boolean jigsawEnable() {
        return getInstance().enable("GRAFT_JIGSAW");
    }

    public static boolean mathEnable() {
        return getInstance().enable("GRAFT_MATH");
    }

    public static void open(Context context, String productName, Bundle bundle) {
        // getProductManager can return null, for example for an unknown name or with the fallback
        // manager; in that case nothing opens.
        IGraftProductManager productManager = getInstance().getProductManager(productName);
        if (productManager != null) {
            productManager.open(context, bundle);
        }
    }

    public static void openABC(Context context, Bundle bundle) {
        IGraftProductManager abcManager = getABCManager();
        if (abcManager != null) {
            abcManager.open(context, bundle);
        }
    }

    @IPCAnnotation(processTag = "GraftMain", async = true)
    public static void openGraftMainProcess() throws Throwable {
        // Wraps the body in a closure, links it to a join point with no this or target, and passes
        // it to IPCIntercept's around advice; the logging in openGraftMainProcess_aroundBody0 runs
        // only if that advice proceeds.
        IPCIntercept.aspectOf().around(new BBGraftManager$AjcClosure1(new Object[]{Factory.makeJP(openGraftMainProcessPoint, (Object) null, (Object) null)}).linkClosureAndJoinPoint(65536));
    }

    /**
     * Body of openGraftMainProcess: logs the name of the process it runs in.
     */
    static final void openGraftMainProcess_aroundBody0(JoinPoint joinPoint) {
        LogUtil.e("BBGraft", "***************** openGraftMainProcess ******************* :" + BBHelper.getProcessName());
    }

    public static void openHqy(Context context, Bundle bundle) {
        IGraftProductManager hqyManager = getHqyManager();
        if (hqyManager != null) {
            hqyManager.open(context, bundle);
        }
    }

    public static void openJigsaw(Context context, Bundle bundle) {
        IGraftProductManager jigsawManager = getJigsawManager();
        if (jigsawManager != null) {
            jigsawManager.open(context, bundle);
        }
    }

    public static void openMath(Context context, Bundle bundle) {
        IGraftProductManager mathManager = getMathManager();
        if (mathManager != null) {
            mathManager.open(context, bundle);
        }
    }

    public static void openPrincess(Context context, Bundle bundle) {
        IGraftProductManager princessManager = getPrincessManager();
        if (princessManager != null) {
            princessManager.open(context, bundle);
        }
    }

    public static boolean princessEnable() {
        return getInstance().enable("GRAFT_PRINCESS");
    }

    /**
     * Protected, so only subclasses or code in this package can swap the manager.
     */
    protected static void setImpl(IGraftManager manager) {
        impl = manager;
    }

    /**
     * Fallback behaviour: every method from here on returns false or null, or does nothing.
     */
    @Override
    public boolean enable() {
        return false;
    }

    @Override
    public boolean enable(String productName) {
        return false;
    }

    @Override
    public void addViewToMainPage(String productName, RelativeLayout layout) {
    }

    @Override
    public void exit() {
    }

    /**
     * No product is installed here to take the protocol, so nothing handles it.
     */
    @Override
    public String dispatchProtocolToPack(String url) {
        return null;
    }

    @Override
    public Map getHeader() {
        return null;
    }

    @Override
    public IGraftProductManager getProductManager(String productName) {
        return null;
    }

    @Override
    public boolean isAvailableProcess(String processName) {
        return false;
    }

    @Override
    public boolean isMainProcess(String processName) {
        return false;
    }

    @Override
    public boolean isVip() {
        return false;
    }

    @Override
    public void onApplicationCreate(Application application) {
    }
}

/*
 * Forwards activity lifecycle events to IpcHelper's analysis hooks. Create, start, resume, pause
 * and stop are reported; destroy and save-instance-state do nothing. Start and stop also pass the
 * activity's class name.
 */
package com.ralbetec.android.business2.liteapp.base.helper;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

class LifecycleCallbackHelper$1 implements Application.ActivityLifecycleCallbacks {
   public void onActivityCreated(Activity activity, Bundle bundle) {
      IpcHelper.onCreateToAnalysis();
   }

   public void onActivityDestroyed(Activity activity) {
   }

   public void onActivityPaused(Activity activity) {
      IpcHelper.onPauseToAnalysis();
   }

   public void onActivityResumed(Activity activity) {
      IpcHelper.onResumeToAnalysis();
   }

   public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
   }

   public void onActivityStarted(Activity activity) {
      // A null activity is skipped because its class name is needed.
      if (activity != null) {
         IpcHelper.onStartToAnalysis(activity.getClass().getName());
      }

   }

   public void onActivityStopped(Activity activity) {
      if (activity != null) {
         IpcHelper.onStopToAnalysis(activity.getClass().getName());
      }

   }
}

/*
 * Deletes graft games off the UI thread: doInBackground turns each bean's packageIdent into a type
 * key, uninstalls that type through three managers and publishes the bean. The UI-thread callbacks
 * then report each deleted packageID and the end of the batch to the callback, if there is one.
 */
package com.ralbetec.android.bussiness2.liteapp.agg.clean;

import android.os.AsyncTask;

import com.ralbetec.android.business2.liteapp.base.callback.graft.GraftGameDeleteCallback;
import com.ralbetec.android.bussiness2.liteapp.agg.GraftGameInfoManager;
import com.ralbetec.android.bussiness2.liteapp.agg.bean.GraftGameInfoBean;
import com.ralbetec.android.bussiness2.liteapp.agg.ext.GraftExtKt;
import com.ralbetec.android.bussiness2.liteapp.agg.resource.ResourceManager;
import com.ralbetec.jalnoren.graft.BBGraftManagerImpl;

import java.util.List;

/**
 * 描述：删除游戏
 */
public class GraftDeleteTask extends AsyncTask<Void, GraftGameInfoBean, Boolean> {
    private String tag = "GraftDeleteTask";

    /**
     * This is a raw list, so every element must be a GraftGameInfoBean or the cast in
     * doInBackground throws.
     */
    private List mList;
    private GraftGameDeleteCallback callback;

    public GraftDeleteTask(List list, GraftGameDeleteCallback callback) {
        this.mList = list;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // A null or empty list still returns true, so onDeleteFinished fires with no onGameDeleted
        // calls.
        if (mList == null || mList.isEmpty()) {
            return true;
        }
        for (Object obj : mList) {
            GraftGameInfoBean bean = (GraftGameInfoBean) obj;
            String type = GraftExtKt.toGraftType(bean.packageIdent);
            uninstallGraft(type);
            // Each call publishes exactly one bean, which is why onProgressUpdate reads only
            // values[0].
            publishProgress(bean);
        }
        return Boolean.TRUE;
    }

    private void uninstallGraft(String type) {
        BBGraftManagerImpl.getInstance().unInstall(type);
        GraftGameInfoManager.removeGraftGameInfoBean(type);
        ResourceManager.INSTANCE.uninstall(type);
    }

    @Override
    protected void onProgressUpdate(GraftGameInfoBean... values) {
        if (callback != null) {
            callback.onGameDeleted(values[0].packageID);
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        if (callback != null) {
            callback.onDeleteFinished();
        }
    }

}

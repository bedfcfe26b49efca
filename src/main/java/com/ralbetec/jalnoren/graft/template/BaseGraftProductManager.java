/*
 * Base for a grafted product's manager; subclasses supply only the graft type, which the methods
 * use to route calls to BBGraftManagerImpl, BBHelper paths or the pack manager. open starts
 * GraftLoadingActivity and then saves the launch bundle so the activity can restore it on a later
 * launch.
 */
package com.ralbetec.jalnoren.graft.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.graft.BBGraftHelper;
import com.ralbetec.jalnoren.graft.BBGraftManagerImpl;
import com.ralbetec.jalnoren.graft.core.GraftLoadingActivity;
import com.ralbetec.jalnoren.graft.core.RestoreUtil;
import com.ralbetec.jalnoren.packmanager.PackHelper;
import com.ralbetec.jalnoren.packmanager.PackManager;

import java.util.Map;

public abstract class BaseGraftProductManager implements IGraftProductManager, IGraftInitCallback {

    @Override
    public long getTotalSize() {
        // In the main process the size is looked up per graft type; in other processes the local
        // pack total is used.
        if (BBHelper.isMainProcess()) {
            return BBGraftManagerImpl.getInstance().getTotalSize(getGraftType());
        }
        return PackManager.getInstance().getTotalLocalSize();
    }

    @Override
    public void open(Context context, Bundle bundle) {
        try {
            String type = getGraftType();
            BBGraftHelper.setGraftType(type);
            Intent intent = new Intent(context, GraftLoadingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            // The type and common flag "1" are put after the caller's extras, so they override any
            // keys of the same name in the bundle.
            intent.putExtra("GraftType", type);
            intent.putExtra("Graft_EXTRAS_COMMON", "1");
            context.startActivity(intent);
            RestoreUtil.saveBundle(bundle);
        } catch (NullPointerException e) {
            // ignored
        }
    }

    public boolean toMemberCenter(Map<String, String> extra) {
        return BBGraftManagerImpl.getInstance().toMemberCenter(getGraftType(), extra);
    }

    @Override
    public void unInstall() {
        String path = BBHelper.getFilePath(getGraftType());
        // Deletion is skipped when the type's path is the app files directory itself, so only a
        // separate product folder is removed.
        if (!TextUtils.equals(path, BBHelper.getContext().getFilesDir().getAbsolutePath())) {
            PackHelper.deletePath(path);
        }
    }

    public abstract String getGraftType();
}

/*
 * IPC content provider whose authority is the host package name with the graft IPC suffix
 * appended.
 */
package com.ralbetec.jalnoren.graft.core;

import com.ralbetec.jalnoren.ipc.IPCHelper;
import com.ralbetec.jalnoren.ipc.cp.BaseIPCContentProvider;

public class GraftContentProvider extends BaseIPCContentProvider {

    @Override
    protected String getAuthorities() {
        return IPCHelper.getPackageName() + ".graft.main.ipchelper";
    }

}

package com.ralbetec.jalnoren.ipc.core;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

/**
 * Handles one call that reached this process through its IPC ContentProvider; the result travels
 * back in the returned Uri.
 */
public interface IPCInterface {

    Uri insert(Context context, ContentValues cv);
}

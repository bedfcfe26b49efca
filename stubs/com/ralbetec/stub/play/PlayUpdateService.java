/*
 * Stand-in: the Google Play Store's in-app update service, the binder that the served Play Core
 * app-update library (2.1.0) binds to with com.google.android.play.core.install.BIND_UPDATE_SERVICE.
 * It answers the service's two calls (com.google.android.play.core.appupdate.protocol.IAppUpdateService):
 * requestUpdateInfo (2) tells the caller's callback the version the store holds for the package,
 * which is the local server's ("playListing" "versionCode" in stubs/server-data/content.json): an
 * update is available when it is above the installed version, with the screens of the flexible and
 * the immediate flow (UPDATE_ACTION, which nothing on this machine answers); nothing is downloaded,
 * so completeUpdate (3) answers that no update is ready. Tests register it with Robolectric; the app
 * does not know it.
 */
package com.ralbetec.stub.play;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class PlayUpdateService extends Binder {

    public static final String DESCRIPTOR = "com.google.android.play.core.appupdate.protocol.IAppUpdateService";
    public static final String BIND_ACTION = "com.google.android.play.core.install.BIND_UPDATE_SERVICE";
    public static final String PLAY_PACKAGE = "com.android.vending";
    /** The update screen the flows open (nothing on this machine answers it). */
    public static final String UPDATE_ACTION = "com.ralbetec.stub.play.UPDATE";

    private static final String CALLBACK = "com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback";
    private static final int UPDATE_NOT_AVAILABLE = 1;
    private static final int UPDATE_AVAILABLE = 2;
    private static final int ERROR_DOWNLOAD_NOT_PRESENT = -7;

    private final Context context;
    private final int storeVersion;

    public PlayUpdateService(Context context, Path serverData) throws IOException {
        this.context = context;
        storeVersion = JsonParser.parseString(new String(Files.readAllBytes(serverData.resolve("content.json")),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("playListing").get("versionCode").getAsInt();
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2 && code != 3) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        String packageName = data.readString();
        Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
        IBinder callback = data.readStrongBinder();
        Bundle out = new Bundle();
        if (code == 3) { // completeUpdate(package, extras, callback)
            out.putInt("error.code", ERROR_DOWNLOAD_NOT_PRESENT);
        } else { // requestUpdateInfo(package, extras, callback)
            out.putInt("error.code", 0);
            out.putInt("version.code", storeVersion);
            out.putInt("install.status", 0);
            if (storeVersion > installedVersion(packageName, extras)) {
                out.putInt("update.availability", UPDATE_AVAILABLE);
                out.putInt("client.version.staleness", 0);
                out.putParcelable("blocking.intent", screen(packageName, 1));
                out.putParcelable("nonblocking.intent", screen(packageName, 0));
            } else {
                out.putInt("update.availability", UPDATE_NOT_AVAILABLE);
            }
        }
        Parcel answer = Parcel.obtain();
        try {
            answer.writeInterfaceToken(CALLBACK);
            answer.writeInt(1);
            out.writeToParcel(answer, 0);
            callback.transact(code, answer, null, IBinder.FLAG_ONEWAY); // onRequestInfo (2), onCompleteUpdate (3)
        } finally {
            answer.recycle();
        }
        return true;
    }

    private int installedVersion(String packageName, Bundle extras) {
        if (extras != null && extras.containsKey("app.version.code")) {
            return extras.getInt("app.version.code");
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return Integer.MAX_VALUE;
        }
    }

    /** The store's update screen for {@code packageName}: flexible (0) or immediate (1). */
    private PendingIntent screen(String packageName, int type) {
        Intent screen = new Intent(UPDATE_ACTION).setPackage(PLAY_PACKAGE).putExtra("package", packageName)
                .putExtra("type", type);
        return PendingIntent.getActivity(context, type, screen, PendingIntent.FLAG_IMMUTABLE);
    }
}

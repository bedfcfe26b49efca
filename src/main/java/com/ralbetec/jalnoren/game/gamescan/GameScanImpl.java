/*
 * Runs a QR-code scan through the zxing CaptureActivity and opens GameListActivity with the
 * decoded text. startScan stores the listener and launches the scanner under request code 0x1003.
 * The host activity must pass its onActivityResult data to activityResult, which reports the text
 * to the listener and then opens the game list.
 */
package com.ralbetec.jalnoren.game.gamescan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.ralbetec.android.modulelibrary.interfaces.IInitResultListener;
import com.ralbetec.android.modulelibrary.interfaces.IModuleInfo;
import com.ralbetec.android.util.PermissionUtils;
import com.ralbetec.jalnoren.game.scanbase.interfaces.IGameScan;
import com.ralbetec.jalnoren.game.scanbase.interfaces.IScanResultListener;
import com.yzq.zxinglibrary.android.CaptureActivity;

public class GameScanImpl implements IGameScan {
    @Override
    public void init(IModuleInfo iModuleInfo, IInitResultListener iInitResultListener) throws Exception {
        if (iModuleInfo == null) {
            // Reports failure only when the module info is null; otherwise init does nothing and
            // reports nothing.
            iInitResultListener.onResult(false, "游戏扫码未初始化");
        }
    }

    public void release() {

    }

    private IScanResultListener listener;

    @Override
    public void startScan(Activity activity, IScanResultListener iScanResultListener) {
        listener = iScanResultListener;
        if (PermissionUtils.isGranted(Manifest.permission.CAMERA)) {
            Intent intent = new Intent(activity, CaptureActivity.class);
            activity.startActivityForResult(intent, 0x1003);
        } else {
            // Without camera permission the listener gets a failure at once and the permission is
            // requested under code 0x1004. This class does not start the scanner once permission
            // is granted, because activityResult only handles 0x1003.
            iScanResultListener.result(false, "相机权限未打开", null);
            ActivityCompat.requestPermissions(activity, new String[]{
                    Manifest.permission.CAMERA}, 0x1004);
        }
    }

    @Override
    public void activityResult(Activity activity, int requestCode, int resultCode, Intent data,
                               IScanResultListener listener) {
        // A non-null listener passed here replaces the one stored by startScan.
        if (listener != null) {
            this.listener = listener;
        }
        //处理扫描结果
        if (requestCode == 0x1003 && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String content = data.getStringExtra("codedContent");
                if (this.listener != null) {
                    this.listener.result(true, "扫码成功", content);
                }
                /* 直接跳转到列表页 */
                Intent intent = new Intent(activity, GameListActivity.class);
                intent.putExtra("content", content);
                activity.startActivity(intent);
            } else if (this.listener != null) {
                this.listener.result(false, "扫码失败: 数据为空", null);
            }
        }
    }
}

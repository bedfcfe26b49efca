// Stand-in for the QR scanner screen of yzq's zxing library (JitPack yuzhiqiang1993/zxing), which no
// registry here serves. There is no camera scanner: the screen closes at once with RESULT_CANCELED.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

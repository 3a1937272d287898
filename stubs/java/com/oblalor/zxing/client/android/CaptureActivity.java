// Stand-in for the QR scanner (camera device feature): no scan runs, the screen closes at once.
package com.oblalor.zxing.client.android;

import android.app.Activity;
import android.os.Bundle;

/** Scanner screen stand-in: finishes with RESULT_CANCELED, so no code is returned. */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

/*
 * Sets no content view: a caller starts it with a permission list, onCreate asks the system for
 * those permissions at once, and the system's answer becomes one call on the static listener
 * before the activity finishes. The outcome never travels back as an activity result, so the
 * listener must be set before the activity is started.
 */
package com.example.rongcheng_common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 权限申请界面：申请启动时给出的权限，全部授予回调 success()，否则回调 fail()，然后关闭
 */
public class PermissionsActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "com.example.rongcheng_common.permissions";
    private static final int PERMISSION_REQUEST_CODE = 0;

    public static PermessionListener listener;

    public interface PermessionListener {
        void success();

        void fail();
    }

    public static void startActivityForResult(Activity activity, int requestCode, String... permissions) {
        Intent intent = new Intent(activity, PermissionsActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestPermissions(getIntent().getStringArrayExtra(EXTRA_PERMISSIONS), PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as when the request is interrupted, counts as refusal; otherwise
        // one denied entry is enough, so {GRANTED, DENIED} ends in fail().
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.success();
        } else {
            listener.fail();
        }
        finish();
    }
}

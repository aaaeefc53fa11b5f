/*
 * Starts the system package installer on an APK file through a view intent sent from the given
 * activity.
 */
package com.example.rongcheng_common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class Utils {
    /**
     * 调用系统安装器安装 apk
     */
    public static void installApk(File file, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // Puts the installer screen in a new task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
